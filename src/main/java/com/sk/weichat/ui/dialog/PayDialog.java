/*
 * Shows a price and four payment choices, and every tap first dismisses the dialog. Alipay and
 * WeChat taps ask the server for an order, sending the channel number as payType, and on success
 * hand the order to the matching SDK. The other two choices go to the listener if one is set. The
 * Alipay SDK call runs on its own thread and reports back through the caller's handler; the WeChat
 * path returns at once after sending its request and posting an event.
 */
package com.sk.weichat.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alipay.sdk.app.PayTask;
import com.sk.weichat.bean.redpacket.Balance;
import com.sk.weichat.helper.ProgressDialogUtil;
import com.sk.weichat.ui.base.ApiConfig;
import com.sk.weichat.util.ToastUtil;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import net.http.okhttp.client.HttpUtils;
import net.http.okhttp.client.callback.BaseCallback;
import net.http.okhttp.client.result.ObjectResult;

import org.lornelia.MIAN.R;
import org.lornelia.MIAN.bean.WxPayExtData;

import java.util.HashMap;
import java.util.Map;

import de.greenrobot.event.EventBus;
import okhttp3.Call;

/**
 * Asks how to pay a price. The wallet (typeB 0, with the pay password) and the second way (typeB 1,
 * the mask coins) go to the listener, whose screen asks the server. Alipay and WeChat Pay are paid
 * here on an order of the server: Alipay's result goes to the caller's handler as message 17 (with
 * the amount), and a WeChat order is posted as WxPayExtData under payType, whose WxPaySuccEvent the
 * caller waits for.
 */
public class PayDialog extends Dialog implements View.OnClickListener {
    /**
     * The what value of the message sent to the caller's handler; its obj is the result map from
     * the Alipay SDK.
     */
    public static final int ALIPAY_RESULT = 17;

    private final Activity activity;
    private final String payType;
    private final String price;
    private final ApiConfig session;
    private final Handler handler;
    private PayDialogListener listener;

    public PayDialog(Activity activity, int type, String payType, String price, ApiConfig session, Handler handler) {
        super(activity);
        this.activity = activity;
        this.payType = payType;
        this.price = price;
        this.session = session;
        this.handler = handler;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_pay);
        ((TextView) findViewById(R.id.tv_price)).setText(activity.getString(R.string.price_yuan, price));
        findViewById(R.id.tv_balance_pay).setOnClickListener(this);
        findViewById(R.id.tv_third_party_pay).setOnClickListener(this);
        findViewById(R.id.tv_alipay).setOnClickListener(this);
        findViewById(R.id.tv_wechat_pay).setOnClickListener(this);
        findViewById(R.id.iv_close).setOnClickListener(this);
    }

    public void setPayDialogListener(PayDialogListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        // Dismissing first means every choice, close included, ends the dialog before any network
        // or SDK work starts.
        dismiss();
        if (v.getId() == R.id.tv_alipay) {
            createOrder(1);
        } else if (v.getId() == R.id.tv_wechat_pay) {
            createOrder(2);
        } else if (listener == null || v.getId() == R.id.iv_close) {
            return;
        } else if (v.getId() == R.id.tv_balance_pay) {
            listener.onBalancePay();
        } else {
            listener.onThirdPartyPay();
        }
    }

    /**
     * The server's order for this price: payType 1 Alipay, 2 WeChat Pay.
     */
    private void createOrder(final int channel) {
        ProgressDialogUtil.show(activity);
        Map<String, String> params = new HashMap<>();
        // The order uses this dialog's own price string and the session token as it is at tap
        // time.
        params.put("access_token", session.getSelfStatus().accessToken);
        params.put("price", price);
        params.put("payType", String.valueOf(channel));
        HttpUtils.get().url(session.getConfig().createPayOrderUrl).params(params).build()
                .execute(new BaseCallback<String>(String.class) {
                    @Override
                    public void onResponse(ObjectResult<String> response) {
                        ProgressDialogUtil.dismiss();
                        // A result code other than 1, or missing data, ends the flow with the
                        // server's message and no SDK call.
                        if (response.getResultCode() != 1 || response.getData() == null) {
                            ToastUtil.showToast(activity, response.getResultMsg());
                        } else if (channel == 1) {
                            // For Alipay the data is JSON whose orderInfo string is passed
                            // unchanged to the SDK.
                            payWithAlipay(JSON.parseObject(response.getData()).getString("orderInfo"));
                        } else {
                            // For WeChat the same data is parsed into a Balance holding the fields
                            // the PayReq is built from.
                            payWithWechat(JSON.parseObject(response.getData(), Balance.class));
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        ProgressDialogUtil.dismiss();
                        ToastUtil.showNetError(activity);
                    }
                });
    }

    private void payWithAlipay(final String orderInfo) {
        // payV2 blocks until the user finishes the Alipay flow, so it runs on a new thread and
        // reports through the handler.
        new Thread(new Runnable() {
            @Override
            public void run() {
                Map<String, String> result = new PayTask(activity).payV2(orderInfo, true);
                Message msg = handler.obtainMessage(ALIPAY_RESULT, result);
                Bundle data = new Bundle();
                // The amount travels in the message's data bundle, because obj already holds the
                // result map.
                data.putString("amount", price);
                msg.setData(data);
                handler.sendMessage(msg);
            }
        }).start();
    }

    private void payWithWechat(Balance order) {
        IWXAPI wxApi = WXAPIFactory.createWXAPI(activity, order.getAppId(), false);
        wxApi.registerApp(order.getAppId());
        PayReq req = new PayReq();
        req.appId = order.getAppId();
        req.partnerId = order.getPartnerId();
        req.prepayId = order.getPrepayId();
        // Fixed package value that WeChat's app-pay request expects.
        req.packageValue = "Sign=WXPay";
        req.nonceStr = order.getNonceStr();
        req.timeStamp = order.getTimeStamp();
        req.sign = order.getSign();
        // payType rides along as extData, so it comes back in WeChat's response to this request.
        req.extData = payType;
        wxApi.sendReq(req);
        // Posted right after sendReq, before the payment outcome is known; it pairs payType with
        // the server's trade number for the caller that waits for the success event.
        EventBus.getDefault().post(new WxPayExtData(payType, order.getTradeNo()));
    }

    /**
     * The two ways the caller pays itself: onBalancePay from the wallet, onThirdPartyPay the second
     * way (typeB 1, the mask coins).
     */
    public interface PayDialogListener {
        void onBalancePay();

        void onThirdPartyPay();
    }
}
