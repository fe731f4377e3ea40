/*
 * Plugs Glide into the picture picker: the picker calls the ImageEngine methods on the one shared
 * instance, and both forward to GlideLoader.loadImage, differing only in the request options.
 */
package org.lornelia.MIAN.util;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.request.RequestOptions;
import com.luck.picture.lib.engine.ImageEngine;

/**
 * Shows the gallery's pictures through Glide.
 */
public class GlideEngine implements ImageEngine {
    /**
     * Created when the class loads, so getInstance always returns the same object.
     */
    private static final GlideEngine instance = new GlideEngine();

    public static GlideEngine getInstance() {
        return instance;
    }

    @Override
    public void loadImage(Context context, String url, ImageView imageView) {
        // Null options: the full picture loads without cropping.
        GlideLoader.loadImage(context, url, null, imageView);
    }

    @Override
    public void loadGridImage(Context context, String url, ImageView imageView) {
        // Grid cells are center-cropped so pictures of any shape fill the cell.
        GlideLoader.loadImage(context, url, new RequestOptions().centerCrop(), imageView);
    }
}
