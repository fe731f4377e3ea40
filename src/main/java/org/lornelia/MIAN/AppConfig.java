package org.lornelia.MIAN;

import com.sk.weichat.MyApplication;
import com.sk.weichat.bean.ConfigBean;
import com.sk.weichat.bean.User;
import com.sk.weichat.bean.message.ChatMessage;
import com.sk.weichat.data.chat.ReadTimeReporter;
import com.sk.weichat.bean.UserStatus;
import com.sk.weichat.ui.base.ApiConfig;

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

    /**
     * Keeps a message the user sends to toUserId in the conversation.
     */
    public static void sendChatMessage(String toUserId, ChatMessage message) {
        message.setToUserId(toUserId);
        ReadTimeReporter.getInstance().saveMessage(getSelf().getUserId(), toUserId, message);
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
