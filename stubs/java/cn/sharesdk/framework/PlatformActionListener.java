package cn.sharesdk.framework;

import java.util.HashMap;

/**
 * Part of the ShareSDK stand-in: what a Platform reports.
 */
public interface PlatformActionListener {
    void onComplete(Platform platform, int action, HashMap<String, Object> result);

    void onError(Platform platform, int action, Throwable throwable);

    void onCancel(Platform platform, int action);
}
