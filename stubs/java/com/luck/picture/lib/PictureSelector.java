package com.luck.picture.lib;

import android.app.Activity;
import android.content.Intent;

import com.luck.picture.lib.entity.LocalMedia;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for PictureSelector (not served; the gallery is a device): PictureSelectorActivity
 * lists the pictures or videos in the device's Pictures folder and returns the chosen ones, which
 * obtainMultipleResult reads back; it also shows a picture, plays a video or an audio file.
 */
public class PictureSelector {
    private final Activity activity;

    private PictureSelector(Activity activity) {
        this.activity = activity;
    }

    public static PictureSelector create(Activity activity) {
        return new PictureSelector(activity);
    }

    public PictureSelectionModel openGallery(int mimeType) {
        return new PictureSelectionModel(activity).mimeType(mimeType);
    }

    public PictureSelectionModel themeStyle(int themeStyleId) {
        return new PictureSelectionModel(activity).themeStyle(themeStyleId);
    }

    public void externalPictureVideo(String path) {
        play(PictureSelectorActivity.MODE_VIDEO, path);
    }

    public void externalPictureAudio(String path) {
        play(PictureSelectorActivity.MODE_AUDIO, path);
    }

    private void play(int mode, String path) {
        activity.startActivity(new Intent(activity, PictureSelectorActivity.class)
                .putExtra(PictureSelectorActivity.EXTRA_MODE, mode)
                .putExtra(PictureSelectorActivity.EXTRA_PATH, path));
    }

    @SuppressWarnings("unchecked")
    public static List<LocalMedia> obtainMultipleResult(Intent data) {
        ArrayList<LocalMedia> result = (ArrayList<LocalMedia>) data.getSerializableExtra(PictureSelectorActivity.EXTRA_RESULT);
        return result != null ? result : new ArrayList<LocalMedia>();
    }
}
