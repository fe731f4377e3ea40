/*
 * Copies two keys out of the SDK's result map. A null map or a missing key leaves that field null,
 * so a check against 9000 must allow for null.
 */
package com.sk.weichat.bean;

import java.util.Map;

/**
 * The answer of the Alipay SDK's payV2: resultStatus "9000" means paid, result holds the signed
 * order text.
 */
public class PayResult {
    private String resultStatus;
    private String result;

    public PayResult(Map<String, String> rawResult) {
        if (rawResult != null) {
            resultStatus = rawResult.get("resultStatus");
            result = rawResult.get("result");
        }
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }
}
