/*
 * Carries the resultCode and resultMsg of a server answer. The static defaultParser decides
 * whether such an answer counts as a success, and can toast the reason when it does not.
 */
package com.sk.weichat.parser;

import android.content.Context;
import android.text.TextUtils;

import com.sk.weichat.util.ToastUtil;

/**
 * The head of a server answer (resultCode 1 is success, resultMsg the reason otherwise), and the
 * check of such an answer.
 */
public class ResultParser {
    private int resultCode;
    private String resultMsg;

    /**
     * True when the answer came and succeeded; otherwise shows its message (or the data error
     * text) when showToast is set.
     */
    public static boolean defaultParser(Context context, ResultParser result, boolean showToast) {
        // Only code 1 succeeds. A null result fails, and so does any other code, such as 0.
        if (result != null && result.getResultCode() == 1) {
            return true;
        }
        if (showToast) {
            // A null result or an empty message falls back to the generic data error toast, so no
            // empty message is shown.
            if (result == null || TextUtils.isEmpty(result.getResultMsg())) {
                ToastUtil.showErrorData(context);
            } else {
                ToastUtil.showToast(context, result.getResultMsg());
            }
        }
        return false;
    }

    public int getResultCode() {
        return resultCode;
    }

    public void setResultCode(int resultCode) {
        this.resultCode = resultCode;
    }

    public String getResultMsg() {
        return resultMsg;
    }

    public void setResultMsg(String resultMsg) {
        this.resultMsg = resultMsg;
    }
}
