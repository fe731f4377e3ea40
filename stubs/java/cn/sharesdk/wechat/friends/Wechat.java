package cn.sharesdk.wechat.friends;

/**
 * Part of the ShareSDK stand-in (see cn.sharesdk.framework.ShareSDK): the platform's name.
 */
public class Wechat {
    /**
     * Only the name here; ShareSDK's Wechat class is itself a Platform.
     */
    public static final String NAME = "Wechat";
}
