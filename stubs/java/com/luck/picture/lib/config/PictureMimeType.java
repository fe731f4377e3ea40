package com.luck.picture.lib.config;

/**
 * Part of the PictureSelector stand-in (see com.luck.picture.lib.PictureSelector): the kinds of
 * media a gallery lists, and tests on a LocalMedia's mime type.
 */
public final class PictureMimeType {
    public static int ofImage() {
        return 1;
    }

    public static int ofVideo() {
        return 2;
    }

    public static boolean isHasImage(String mimeType) {
        return mimeType != null && mimeType.startsWith("image");
    }

    public static boolean isHasVideo(String mimeType) {
        return mimeType != null && mimeType.startsWith("video");
    }

    public static boolean isHasAudio(String mimeType) {
        return mimeType != null && mimeType.startsWith("audio");
    }
}
