package org.lornelia.MIAN;

import com.alibaba.fastjson.JSON;
import com.sk.weichat.MyApplication;
import com.sk.weichat.bean.ConfigBean;
import com.sk.weichat.bean.User;
import com.sk.weichat.bean.message.ChatMessage;
import com.sk.weichat.data.chat.ReadTimeReporter;
import com.sk.weichat.bean.UserStatus;
import com.sk.weichat.ui.base.ApiConfig;

import net.http.okhttp.client.HttpUtils;
import net.http.okhttp.client.callback.BaseCallback;
import net.http.okhttp.client.result.ObjectResult;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

/**
 * Static access to the session (the same object as BaseActivity's coreManager) and the app's
 * feature switches.
 */
public class AppConfig {
    /**
     * Burn-after-reading photos and videos.
     */
    public static final boolean FEATURE_ENABLED = true;

    private static ApiConfig session() {
        return ApiConfig.getInstance(MyApplication.getContext());
    }

    public static ConfigBean getConfig() {
        return session().getConfig();
    }

    public static ConfigBean getSettings() {
        return session().getSettings();
    }

    public static void sendChatMessage(String toUserId, ChatMessage message) {
        sendChatMessage(toUserId, message, null);
    }

    /**
     * Keeps a message the user sends to toUserId in the conversation and sends it through the
     * server; its state becomes 1 (sent) or 2 (failed), then done runs, if given.
     */
    public static void sendChatMessage(String toUserId, ChatMessage message, Runnable done) {
        String selfId = getSelf().getUserId();
        message.setToUserId(toUserId);
        message.setMySend(true);
        message.setMessageState(0);
        ReadTimeReporter.getInstance().saveMessage(selfId, toUserId, message);
        Map<String, String> params = new HashMap<>();
        params.put("access_token", getSelfStatus().accessToken);
        params.put("message", JSON.toJSONString(message));
        HttpUtils.post().url(getConfig().chatSendUrl).params(params).build().execute(new BaseCallback<Void>(Void.class) {
            @Override
            public void onResponse(ObjectResult<Void> result) {
                sent(result.getResultCode() == 1 ? 1 : 2);
            }

            @Override
            public void onError(Call call, Exception e) {
                sent(2);
            }

            private void sent(int state) {
                message.setMessageState(state);
                ReadTimeReporter.getInstance().saveMessage(selfId, toUserId, message);
                if (done != null) {
                    done.run();
                }
            }
        });
    }

    public static User getSelf() {
        return session().getSelf();
    }

    public static UserStatus getSelfStatus() {
        return session().getSelfStatus();
    }

    private static final AppConfig instance = new AppConfig();
    /**
     * Shown on the about screen of a debug build.
     */
    public final String companyName = "Lornelia";
    public final String copyrightText = "Copyright © 2026 Lornelia. All rights reserved.";

    public static AppConfig getInstance() {
        return instance;
    }
}
