package cn.sharesdk.framework;

/**
 * Part of the ShareSDK stand-in: the signed-in account of a Platform.
 */
public class PlatformDb {
    String userId;

    public String getUserId() {
        // Here a random id made per Platform, not an id from the platform's account.
        return userId;
    }
}
