package com.lxj.xpopup.interfaces;

import android.content.Context;
import android.widget.ImageView;

import java.io.File;

/**
 * Part of the XPopup stand-in (see com.lxj.xpopup.XPopup): how the library's image viewer loads,
 * fetches and releases images. The app implements it; no popup of the stand-in calls it.
 */
public interface XPopupImageLoader {
    void loadImage(int position, Object uri, ImageView imageView);

    File getImageFile(Context context, Object uri);

    void destroyImage(ImageView imageView);
}
