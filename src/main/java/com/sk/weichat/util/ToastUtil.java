/*
 * Shows short toasts from a text or a string resource; a null context or a null text shows nothing
 * instead of throwing.
 */
package com.sk.weichat.util;

import android.content.Context;
import android.widget.Toast;

import org.lornelia.MIAN.R;

public class ToastUtil {
    public static void showToast(Context context, String message) {
        if (context != null && message != null) {
            Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
        }
    }

    public static void showToast(Context context, int resId) {
        if (context != null) {
            Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Both fixed messages go through the resource overload and so share its null check on the
     * context.
     */
    public static void showErrorData(Context context) {
        showToast(context, R.string.data_exception);
    }

    public static void showNetError(Context context) {
        showToast(context, R.string.net_exception);
    }
}
