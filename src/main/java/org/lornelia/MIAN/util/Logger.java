/*
 * Thin wrappers over Android's debug and error log.
 */
package org.lornelia.MIAN.util;

import android.util.Log;

/**
 * Log lines of the app.
 */
public class Logger {

    public static void log(String tag, String message) {
        Log.d(tag, message);
    }

    public static void error(String tag, String message) {
        // String.valueOf turns a null message into "null" before it is logged.
        Log.e(tag, String.valueOf(message));
    }
}
