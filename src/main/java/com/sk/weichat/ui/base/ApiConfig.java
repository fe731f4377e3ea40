/*
 * Holds one session per application: the server config, the logged-in user and its access token.
 * The user and token are read from preferences when the instance is built and written back by
 * saveLogin, setSelf and logout, so they survive restarts. The config is fetched from
 * BuildFlags.CONFIG_URL on the first getConfig and then cached in memory, with the last good
 * answer in preferences as the fallback.
 */
package com.sk.weichat.ui.base;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sk.weichat.BuildFlags;
import com.sk.weichat.bean.ConfigBean;
import com.sk.weichat.bean.User;
import com.sk.weichat.bean.UserStatus;
import com.sk.weichat.util.PreferenceUtil;

import net.http.okhttp.client.HttpUtils;

import okhttp3.Request;
import okhttp3.Response;

/**
 * The session: the config with every API URL, the logged-in user and the token. The login is kept
 * in the preferences, so a restart stays logged in.
 */
public class ApiConfig {
    private static final String TAG = "ApiConfig";
    private static final String KEY_CONFIG = "CONFIG_JSON";
    private static final String KEY_SELF = "SELF_USER";
    private static final String KEY_TOKEN = "ACCESS_TOKEN";
    private static ApiConfig instance;

    private final Context context;
    private ConfigBean config;
    private User self;
    /**
     * Final and shared: callers holding this object see token changes from saveLogin and logout,
     * since only its accessToken is reassigned.
     */
    private final UserStatus selfStatus = new UserStatus();

    private ApiConfig(Context context) {
        this.context = context.getApplicationContext();
        String user = PreferenceUtil.getString(this.context, KEY_SELF);
        // A missing or empty stored user leaves self null, which makes isLoggedIn false.
        if (!TextUtils.isEmpty(user)) {
            self = JSON.parseObject(user, User.class);
        }
        // Whatever is stored is taken as it is; isLoggedIn counts a null or empty token as logged
        // out.
        selfStatus.accessToken = PreferenceUtil.getString(this.context, KEY_TOKEN);
    }

    /**
     * One session per application object.
     */
    public static synchronized ApiConfig getInstance(Context context) {
        // The check compares by identity: a different application context builds a fresh instance,
        // which drops the cached config and rereads the user and token from preferences.
        if (instance == null || instance.context != context.getApplicationContext()) {
            instance = new ApiConfig(context);
        }
        return instance;
    }

    public static ConfigBean requireConfig(Context context) {
        return getInstance(context).getConfig();
    }

    public static ConfigBean getConfig(Context context) {
        return getInstance(context).getConfig();
    }

    /**
     * The config from the server, fetched once; the last answer kept in the preferences stands in
     * when the server can't be reached.
     */
    public synchronized ConfigBean getConfig() {
        // Fetched only while config is null, so this instance makes at most one request; a new
        // instance from getInstance starts over.
        if (config == null) {
            String json = fetchConfig();
            if (json == null) {
                json = PreferenceUtil.getString(context, KEY_CONFIG);
            } else {
                // Only a successful fetch with resultCode 1 overwrites the stored copy, so a
                // failed one never erases the last good config.
                PreferenceUtil.putString(context, KEY_CONFIG, json);
            }
            // With neither a fetch nor a stored copy, an empty ConfigBean is cached, and later
            // calls don't retry the request.
            config = TextUtils.isEmpty(json) ? new ConfigBean() : JSON.parseObject(json, ConfigBean.class);
        }
        return config;
    }

    private static String fetchConfig() {
        // A one-element array lets the anonymous Runnable hand its result back, since captured
        // locals can't be assigned.
        final String[] data = new String[1];
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                Request request = new Request.Builder().url(BuildFlags.CONFIG_URL).build();
                try (Response response = HttpUtils.client().newCall(request).execute()) {
                    JSONObject result = JSON.parseObject(response.body().string());
                    // Any other resultCode, or any exception caught below, leaves data[0] null.
                    if (result.getIntValue("resultCode") == 1) {
                        data[0] = result.getString("data");
                    }
                } catch (Exception e) {
                    Log.e(TAG, "config not loaded", e);
                }
            }
        });
        thread.start();
        try {
            // join makes the call synchronous for the caller, and the thread's end happens-before
            // join returns, so data[0] written on the worker is visible here.
            thread.join();
        } catch (InterruptedException e) {
            // On interrupt the flag is restored and whatever data[0] holds at that moment is
            // returned; that may still be null, which sends getConfig to the stored copy.
            Thread.currentThread().interrupt();
        }
        return data[0];
    }

    /**
     * The prices the app charges, from the config answer.
     */
    public ConfigBean getSettings() {
        return getConfig();
    }

    public User getSelf() {
        return self;
    }

    public UserStatus getSelfStatus() {
        return selfStatus;
    }

    public boolean isLoggedIn() {
        // Both a user and a non-empty token are needed; a user saved without a token counts as
        // logged out.
        return self != null && !TextUtils.isEmpty(selfStatus.accessToken);
    }

    public void saveLogin(User user, String accessToken) {
        self = user;
        selfStatus.accessToken = accessToken;
        // Memory and preferences are updated together, so a restart sees the same login.
        PreferenceUtil.putString(context, KEY_SELF, JSON.toJSONString(user));
        PreferenceUtil.putString(context, KEY_TOKEN, accessToken);
    }

    public void setSelf(User user) {
        // Replaces only the user; the token stays as it was.
        self = user;
        PreferenceUtil.putString(context, KEY_SELF, JSON.toJSONString(user));
    }

    public void logout() {
        // Clears memory and preferences, but the cached config is kept.
        self = null;
        selfStatus.accessToken = null;
        PreferenceUtil.remove(context, KEY_SELF);
        PreferenceUtil.remove(context, KEY_TOKEN);
    }
}
