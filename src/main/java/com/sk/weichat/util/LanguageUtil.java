/*
 * Keeps the chosen app language in preferences and applies it to the application's resources
 * configuration.
 */
package com.sk.weichat.util;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.text.TextUtils;

import java.util.Locale;

public class LanguageUtil {
    public static final String KEY_LANGUAGE = "LANGUAGE";

    /**
     * The app language the user picked ("zh", "en", ...), else the device's.
     */
    public static String getLanguage(Context context) {
        String language = PreferenceUtil.getString(context, KEY_LANGUAGE);
        // A missing key reads as an empty string, which selects the device language.
        return TextUtils.isEmpty(language) ? Locale.getDefault().getLanguage() : language;
    }

    /**
     * Keeps the pick (empty: follow the device) and applies it to the app's resources at once.
     */
    public static void setLanguage(Context context, String language) {
        PreferenceUtil.putString(context, KEY_LANGUAGE, language);
        // PreferenceUtil writes with apply, which updates memory at once, so applyLanguage already
        // reads the new value.
        applyLanguage(context);
    }

    /**
     * Puts the app's resources in the picked language; called at start and on each pick.
     */
    public static void applyLanguage(Context context) {
        Resources resources = context.getApplicationContext().getResources();
        Configuration config = resources.getConfiguration();
        // Sets only a language code, with no country: "en" becomes Locale("en").
        config.setLocale(new Locale(getLanguage(context)));
        resources.updateConfiguration(config, resources.getDisplayMetrics());
    }
}
