package cn.sharesdk.tencent.qq;

/**
 * Part of the ShareSDK stand-in (see cn.sharesdk.framework.ShareSDK): the platform's name.
 */
public class QQ {
    /**
     * Only the name here; ShareSDK's QQ class is itself a Platform.
     */
    public static final String NAME = "QQ";
}
