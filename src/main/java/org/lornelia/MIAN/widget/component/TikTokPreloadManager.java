/*
 * A process-wide singleton holding the application context and a set of URLs already handed to the
 * proxy. addPreload and getPlayUrl both ask the proxy from VideoProxyFactory for a URL, but
 * addPreload drops the result. The set allows one preload call per URL until removePreload clears
 * that URL.
 */
package org.lornelia.MIAN.widget.component;

import android.content.Context;
import android.text.TextUtils;

import java.util.HashSet;
import java.util.Set;

/**
 * Hands the video feed its play URLs through the video cache, and starts caching a row's video as
 * soon as the row is bound (a preload), so that the video is often at hand before its page shows.
 */
public class TikTokPreloadManager {
    private static TikTokPreloadManager instance;
    private final Context context;
    private final Set<String> preloads = new HashSet<>();

    private TikTokPreloadManager(Context context) {
        // The application context outlives any activity, so the singleton keeps no activity alive.
        this.context = context.getApplicationContext();
    }

    public static synchronized TikTokPreloadManager getInstance(Context context) {
        if (instance == null) {
            instance = new TikTokPreloadManager(context);
        }
        return instance;
    }

    /**
     * position is the row's place in the feed; a URL already preloading is not started again.
     */
    public void addPreload(String url, int position) {
        // Set.add returns false for a URL already present, so a repeated bind makes no second
        // call; empty or null URLs are skipped.
        if (!TextUtils.isEmpty(url) && preloads.add(url)) {
            VideoProxyFactory.getProxy(context).getProxyUrl(url);
        }
    }

    /**
     * The row left the screen: its URL may be preloaded again when it comes back.
     */
    public void removePreload(String url) {
        preloads.remove(url);
    }

    public String getPlayUrl(String url) {
        return VideoProxyFactory.getProxy(context).getProxyUrl(url);
    }
}
