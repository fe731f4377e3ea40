package com.luck.picture.lib.engine;

import android.content.Context;
import android.widget.ImageView;

/**
 * Part of the PictureSelector stand-in (see com.luck.picture.lib.PictureSelector): how the gallery
 * shows a picture full size and as a grid cell. The app implements it.
 */
public interface ImageEngine {
    void loadImage(Context context, String url, ImageView imageView);

    void loadGridImage(Context context, String url, ImageView imageView);
}
