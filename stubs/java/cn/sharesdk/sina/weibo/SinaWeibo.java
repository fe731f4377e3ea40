package cn.sharesdk.sina.weibo;

/**
 * Part of the ShareSDK stand-in (see cn.sharesdk.framework.ShareSDK): the platform's name.
 */
public class SinaWeibo {
    /**
     * Only the name here; ShareSDK's SinaWeibo class is itself a Platform.
     */
    public static final String NAME = "SinaWeibo";
}
