/*
 * Static lookups of the device model, the OS release, a serial placeholder and this app's version
 * name.
 */
package com.sk.weichat.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

public class DeviceInfoUtil {
    public static String getModel() {
        return Build.MODEL;
    }

    public static String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    /**
     * The device serial; Android hides it from apps since API 29, so this is always "unknown".
     */
    public static String getSerial() {
        return Build.UNKNOWN;
    }

    public static String getVersionName(Context context) {
        try {
            // Looks up this app's own package; if it is not found, the version name reads as an
            // empty string.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
