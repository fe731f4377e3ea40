package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the Alipay SDK's payment call (a billing service, not rebuilt): no payment is made,
 * and every order is answered unpaid, as a cancelled payment (resultStatus "6001").
 */
public class PayTask {
    public PayTask(Activity activity) {
    }

    /**
     * Returns at once, showing nothing; Alipay's payV2 blocks while the user pays.
     */
    public Map<String, String> payV2(String orderInfo, boolean isShowPayLoading) {
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", "6001");
        result.put("result", "");
        result.put("memo", "not paid");
        return result;
    }
}
