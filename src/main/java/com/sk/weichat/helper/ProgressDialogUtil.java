/*
 * Holds at most one dialog in a static field: show always dismisses and drops the previous one
 * first, and dismiss clears the field, so repeated shows never stack dialogs.
 */
package com.sk.weichat.helper;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * One waiting dialog at a time, shown while a request runs.
 */
public class ProgressDialogUtil {
    private static ProgressDialog dialog;

    public static void show(Context context) {
        dismiss();
        dialog = new ProgressDialog(context);
        // The user can't close it with Back or a touch, so every show needs a matching dismiss.
        dialog.setCancelable(false);
        dialog.show();
    }

    public static void dismiss() {
        if (dialog != null) {
            if (dialog.isShowing()) {
                try {
                    dialog.dismiss();
                } catch (IllegalArgumentException ignored) {
                    // the window is already gone with its activity
                }
            }
            // Cleared even when the dialog was not showing, so a later dismiss does nothing.
            dialog = null;
        }
    }

    /**
     * The waiting dialog with a message.
     */
    public static void show(Context context, String message) {
        show(context);
        dialog.setMessage(message);
    }
}
