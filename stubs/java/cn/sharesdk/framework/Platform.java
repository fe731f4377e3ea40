package cn.sharesdk.framework;

import java.util.HashMap;
import java.util.UUID;

/**
 * Part of the ShareSDK stand-in (see ShareSDK): an authorisation always succeeds and reports the
 * account id kept in its PlatformDb.
 */
public class Platform {
    public static final int ACTION_USER_INFOR = 8;
    private final String name;
    private final PlatformDb db = new PlatformDb();
    private PlatformActionListener listener;
    private boolean authValid;

    Platform(String name) {
        this.name = name;
        db.userId = name + "-" + UUID.randomUUID();
    }

    public String getName() {
        return name;
    }

    public PlatformDb getDb() {
        return db;
    }

    public void SSOSetting(boolean disable) {
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    public boolean isAuthValid() {
        return authValid;
    }

    public void removeAccount(boolean removeCookie) {
        authValid = false;
    }

    /**
     * Answers at once on the caller's thread with no sign-in; ShareSDK's showUser authorises over
     * the network and reports later.
     */
    public void showUser(String account) {
        authValid = true;
        if (listener != null) {
            HashMap<String, Object> user = new HashMap<>();
            user.put("id", db.getUserId());
            listener.onComplete(this, ACTION_USER_INFOR, user);
        }
    }
}
