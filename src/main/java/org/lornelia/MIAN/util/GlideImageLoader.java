/*
 * Supplies images to XPopup viewers through Glide. A Resource is loaded from getOUrl at its
 * original size. A String is turned into an avatar address by AvatarLoader and keyed with its
 * modify time, and any other type loads nothing. Both loads report start, success and failure to
 * one optional callback; destroyImage cancels a view's request, and getImageFile blocks until
 * Glide has the file on disk.
 */
package org.lornelia.MIAN.util;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.DrawableImageViewTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.signature.ObjectKey;
import com.lxj.xpopup.interfaces.XPopupImageLoader;
import com.sk.weichat.data.chat.ModifyTimeCache;
import com.sk.weichat.helper.AvatarLoader;

import java.io.File;

import org.lornelia.MIAN.R;
import org.lornelia.MIAN.bean.Resource;

/**
 * @description GlideImage加载图片
 */
public class GlideImageLoader implements XPopupImageLoader {
    /**
     * One callback shared by every load made through this loader; whichever one is set when a load
     * event fires receives it.
     */
    private ImageLoadCallback callback;


    @Override
    public void loadImage(int position, @NonNull Object url, @NonNull ImageView imageView) {
        // Resource and String are the only accepted types; the two branches differ in source,
        // size, placeholder and cache key.
        if (url instanceof Resource) {
            Glide.with(imageView.getContext())
                    .load(((Resource) url).getOUrl())
                    .skipMemoryCache(false)
                    .placeholder(R.drawable.image_download_fail_icon)
                    .error(R.drawable.image_download_fail_icon)
                    .override(Target.SIZE_ORIGINAL)
                    .into(new DrawableImageViewTarget(imageView) {
                        // Each hook calls super first, so the view still gets the placeholder,
                        // error image or result before the callback runs.
                        @Override
                        public void onLoadFailed(Drawable errorDrawable) {
                            super.onLoadFailed(errorDrawable);
                            if (callback != null) callback.onFailed();
                        }

                        @Override
                        public void onLoadStarted(Drawable placeholder) {
                            super.onLoadStarted(placeholder);
                            if (callback != null) callback.onStart();
                        }

                        @Override
                        protected void setResource(@Nullable Drawable resource) {
                            super.setResource(resource);
                            if (callback != null) callback.onSuccess();
                        }
                    });
        } else if (url instanceof String) {
            // The modify time becomes part of the cache key, so when it changes Glide fetches the
            // avatar again instead of reusing the cached one.
            String modifyKey = ModifyTimeCache.getInstance().getModifyTime((String) url);
            String avatarUrl = AvatarLoader.getAvatarUrl((String) url, false);
            Glide.with(imageView.getContext())
                    .load(avatarUrl)
                    .skipMemoryCache(false)
                    .signature(new ObjectKey(modifyKey))
                    .placeholder(R.drawable.nim_avatar_default)
                    .error(R.drawable.nim_avatar_default)
                    .override(imageView.getWidth(), imageView.getHeight())
                    .into(new DrawableImageViewTarget(imageView) {
                        @Override
                        public void onLoadFailed(Drawable errorDrawable) {
                            super.onLoadFailed(errorDrawable);
                            if (callback != null) callback.onFailed();
                        }

                        @Override
                        public void onLoadStarted(Drawable placeholder) {
                            super.onLoadStarted(placeholder);
                            if (callback != null) callback.onStart();
                        }

                        @Override
                        protected void setResource(@Nullable Drawable resource) {
                            super.setResource(resource);
                            if (callback != null) callback.onSuccess();
                        }
                    });
        }
    }

    @Override
    public void destroyImage(@NonNull ImageView imageView) {
        Log.e("ImageLoader", "destroyImage is called");
        if (imageView != null) {
            // Cancels the view's pending request and releases the loaded resource.
            Glide.with(imageView.getContext()).clear(imageView);
        }
    }

    @Override
    public File getImageFile(@NonNull Context context, @NonNull Object url) {
        try {
            // Blocks the calling thread until the download finishes; any failure, interruption
            // included, yields null.
            return Glide.with(context).downloadOnly().load(url).submit().get();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public void setCallback(ImageLoadCallback callback) {
        this.callback = callback;
    }

    public interface ImageLoadCallback {
        void onSuccess();

        void onFailed();

        void onStart();
    }
}
