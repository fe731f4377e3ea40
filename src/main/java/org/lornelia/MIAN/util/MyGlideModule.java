/*
 * Sets up Glide for the app: the memory cache and bitmap pool are made larger than the sizes Glide
 * computes for the device, and network images load through the OkHttp client from HttpUtils.
 */
package org.lornelia.MIAN.util;

import android.content.Context;
import android.util.Log;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.Registry;
import com.bumptech.glide.integration.okhttp3.OkHttpUrlLoader;
import com.bumptech.glide.load.engine.bitmap_recycle.LruBitmapPool;
import com.bumptech.glide.load.engine.cache.LruResourceCache;
import com.bumptech.glide.load.engine.cache.MemorySizeCalculator;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.module.GlideModule;
import net.http.okhttp.client.HttpUtils;

import java.io.InputStream;

public class MyGlideModule implements GlideModule {
    @Override
    public void applyOptions(@NonNull Context context, @NonNull GlideBuilder builder) {
        Log.e("MyGlideModule", "applyOptions is called");
        MemorySizeCalculator calculator = new MemorySizeCalculator.Builder(context).build(); /* 调高缓存级别为官方默认值的 120% */
        int memoryCacheSize = calculator.getMemoryCacheSize();
        int bitmapPoolSize = calculator.getBitmapPoolSize();
        // Example: a computed memory cache of 40 MB becomes 48 MB; the pool is scaled the same
        // way.
        builder.setMemoryCache(new LruResourceCache((int) (1.2 * memoryCacheSize)));
        builder.setBitmapPool(new LruBitmapPool((int) (1.2 * bitmapPoolSize)));
    }

    @Override
    public void registerComponents(@NonNull Context context, @NonNull Glide glide, @NonNull Registry registry) {
        Log.e("MyGlideModule", "registerComponents is called");
        // Replacing rather than appending makes this client the only loader from GlideUrl to
        // InputStream, so image requests share its settings.
        registry.replace(GlideUrl.class, InputStream.class, new OkHttpUrlLoader.Factory(HttpUtils.client()));
    }
}
