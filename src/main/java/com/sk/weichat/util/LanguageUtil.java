package com.sk.weichat.util;

import android.content.Context;
import android.text.TextUtils;

import java.util.Locale;

public class LanguageUtil {
    /**
     * The app language the user picked ("zh", "en", ...), else the device's.
     */
    public static String getLanguage(Context context) {
        String language = PreferenceUtil.getString(context, "LANGUAGE");
        return TextUtils.isEmpty(language) ? Locale.getDefault().getLanguage() : language;
    }
}
