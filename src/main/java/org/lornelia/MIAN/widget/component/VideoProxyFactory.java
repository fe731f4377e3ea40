/*
 * Lazily builds one HttpProxyCacheServer, naming its cached files with CacheFileNameGenerator, and
 * hands that same instance to every caller.
 */
package org.lornelia.MIAN.widget.component;

import android.content.Context;

import com.danikula.videocache.HttpProxyCacheServer;
import com.sk.weichat.ui.tool.CacheFileNameGenerator;

/**
 * The app's one video cache: players play getProxy(ctx).getProxyUrl(url), a cached copy once there
 * is one.
 */
public class VideoProxyFactory {
    private static HttpProxyCacheServer proxy;

    /**
     * Synchronized so that concurrent first calls build only one server; only the first call's
     * context is used, and later calls return the kept instance.
     */
    public static synchronized HttpProxyCacheServer getProxy(Context context) {
        if (proxy == null) {
            proxy = new HttpProxyCacheServer.Builder(context).fileNameGenerator(new CacheFileNameGenerator()).build();
        }
        return proxy;
    }
}
