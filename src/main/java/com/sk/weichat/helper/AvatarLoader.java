/*
 * Builds avatar addresses from the configured download base and loads them with Glide into image
 * views. Each load's cache signature joins an in-memory version per user with the stored profile
 * modify time, so bumping either one makes Glide treat the avatar as a new image and fetch it
 * again. Versions live only in this process: after a restart or clear() every user is back at 0.
 */
package com.sk.weichat.helper;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.signature.ObjectKey;
import com.sk.weichat.MyApplication;
import com.sk.weichat.data.chat.ModifyTimeCache;
import com.sk.weichat.ui.base.ApiConfig;

import org.lornelia.MIAN.R;

import java.util.HashMap;
import java.util.Map;

/**
 * Avatar URLs and the per-user version that makes a changed avatar load again.
 */
public class AvatarLoader {
    /**
     * Static and shared by all callers; a user with no entry counts as version 0.
     */
    private static final Map<String, Long> versions = new HashMap<>();
    private static final AvatarLoader instance = new AvatarLoader();

    public static AvatarLoader getInstance() {
        return instance;
    }

    /**
     * The avatar of a user at the avatar server: the thumbnail or the original.
     */
    public static String getAvatarUrl(String userId, boolean thumb) {
        // The base is joined with no separator, so it must end with one; user "u1" as a thumbnail
        // gives the base followed by "t/u1.jpg".
        return ApiConfig.getConfig(MyApplication.getContext()).downloadAvatarUrl + (thumb ? "t/" : "o/") + userId + ".jpg";
    }

    /**
     * Shows the user's avatar (thumbnail or original, cut round or not), loaded anew when the
     * avatar or the profile changed.
     */
    public void displayAvatar(Context context, String userId, ImageView imageView, boolean thumb, boolean round) {
        RequestOptions options = new RequestOptions().placeholder(R.drawable.placeholder).error(R.drawable.placeholder)
                .signature(new ObjectKey(getVersion(userId) + "/" + ModifyTimeCache.getInstance().getModifyTime(userId)));
        if (round) {
            options = options.circleCrop();
        }
        Glide.with(context).load(getAvatarUrl(userId, thumb)).apply(options).into(imageView);
    }

    public static void clear() {
        versions.clear();
    }

    public static void update(String userId) {
        // Wall-clock milliseconds, so a second update within the same millisecond keeps the same
        // key.
        versions.put(userId, System.currentTimeMillis());
    }

    public static long getVersion(String userId) {
        Long version = versions.get(userId);
        return version == null ? 0 : version;
    }

    /** Shows the image at the url. */
    public void displayImage(Context context, String url, ImageView imageView) {
        // No signature here, so Glide's cached image for the same url is reused.
        Glide.with(context).load(url).apply(new RequestOptions().placeholder(R.drawable.placeholder)).into(imageView);
    }
}
