/*
 * Keeps the single Application object in a static field for code that has no Context, and on start
 * sets up the utility library, the location service and the app language. It also stores per-user
 * settings in preferences, one key per setting made of a fixed name plus the user id; getSettings
 * reads them back, with the Settings defaults for anything missing.
 */
package com.sk.weichat;

import android.app.Application;
import android.content.Context;

import com.blankj.utilcode.util.Utils;
import com.sk.weichat.bean.LoginRegisterResult;
import com.sk.weichat.util.LanguageUtil;
import com.sk.weichat.util.LocationService;
import com.sk.weichat.util.PreferenceUtil;

public class MyApplication extends Application {
    /**
     * 是否是集群环境
     */
    public static boolean isCluster = false;
    private static MyApplication instance;
    private LocationService locationService;

    /**
     * Both getters return null before onCreate has run.
     */
    public static MyApplication getInstance() {
        return instance;
    }

    public static Context getContext() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        Utils.init(this);
        locationService = new LocationService(this);
        LanguageUtil.applyLanguage(this);
    }

    public LocationService getLocationService() {
        return locationService;
    }

    public void savePayPassword(String userId, String payPassword) {
        PreferenceUtil.putString(this, "PAY_PASSWORD" + userId, payPassword);
    }

    public void saveSettings(String userId, double chatSyncTimeLen, int isEncrypt, int isVibration, int isTyping,
                             int isUseGoogleMap, int multipleDevices) {
        // The sync length is a double, so it is saved as text and parsed back in getSettings; a
        // user id of 42 gives the key CHAT_SYNC_TIME_LEN42.
        PreferenceUtil.putString(this, "CHAT_SYNC_TIME_LEN" + userId, String.valueOf(chatSyncTimeLen));
        PreferenceUtil.putInt(this, "IS_ENCRYPT" + userId, isEncrypt);
        PreferenceUtil.putInt(this, "IS_VIBRATION" + userId, isVibration);
        PreferenceUtil.putInt(this, "IS_TYPING" + userId, isTyping);
        PreferenceUtil.putInt(this, "IS_USE_GOOGLE_MAP" + userId, isUseGoogleMap);
        PreferenceUtil.putInt(this, "MULTIPLE_DEVICES" + userId, multipleDevices);
    }

    /**
     * The settings saveSettings kept for this user, with the defaults of a new account.
     */
    public LoginRegisterResult.Settings getSettings(String userId) {
        LoginRegisterResult.Settings settings = new LoginRegisterResult.Settings();
        String chatSyncTimeLen = PreferenceUtil.getString(this, "CHAT_SYNC_TIME_LEN" + userId);
        // Empty text keeps the -1 from Settings; saved text that is not a number makes parseDouble
        // throw.
        if (!chatSyncTimeLen.isEmpty()) {
            settings.setChatSyncTimeLen(Double.parseDouble(chatSyncTimeLen));
        }
        // Each int read passes the fresh Settings' own value as its default, so a missing key
        // leaves that default in place, for example 1 for vibration.
        settings.setIsEncrypt(PreferenceUtil.getInt(this, "IS_ENCRYPT" + userId, settings.getIsEncrypt()));
        settings.setIsVibration(PreferenceUtil.getInt(this, "IS_VIBRATION" + userId, settings.getIsVibration()));
        settings.setIsTyping(PreferenceUtil.getInt(this, "IS_TYPING" + userId, settings.getIsTyping()));
        settings.setIsUseGoogleMap(PreferenceUtil.getInt(this, "IS_USE_GOOGLE_MAP" + userId, settings.getIsUseGoogleMap()));
        settings.setMultipleDevices(PreferenceUtil.getInt(this, "MULTIPLE_DEVICES" + userId, settings.getMultipleDevices()));
        return settings;
    }
}
