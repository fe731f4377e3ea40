package com.luck.picture.lib;

import android.app.Activity;
import android.content.Intent;

import com.luck.picture.lib.engine.ImageEngine;
import com.luck.picture.lib.entity.LocalMedia;

import java.util.ArrayList;
import java.util.List;

/**
 * Part of the PictureSelector stand-in (see PictureSelector): the options of one gallery or
 * preview, handed to PictureSelectorActivity as extras. The crop frame's looks (circleDimmedLayer,
 * showCropFrame, showCropGrid, freeStyleCropEnabled) change nothing: the stand-in's crop keeps the
 * whole picture. Its preview has no download button to hide.
 */
public class PictureSelectionModel {
    private final Activity activity;
    private final Intent intent;

    PictureSelectionModel(Activity activity) {
        this.activity = activity;
        intent = new Intent(activity, PictureSelectorActivity.class);
    }

    PictureSelectionModel mimeType(int mimeType) {
        intent.putExtra(PictureSelectorActivity.EXTRA_MIME, mimeType);
        return this;
    }

    public PictureSelectionModel themeStyle(int themeStyleId) {
        intent.putExtra(PictureSelectorActivity.EXTRA_THEME, themeStyleId);
        return this;
    }

    public PictureSelectionModel imageSpanCount(int count) {
        intent.putExtra(PictureSelectorActivity.EXTRA_SPAN, count);
        return this;
    }

    public PictureSelectionModel maxSelectNum(int max) {
        intent.putExtra(PictureSelectorActivity.EXTRA_MAX, max);
        return this;
    }

    /** 1 picks one file and returns at once; 2 picks up to maxSelectNum files. */
    public PictureSelectionModel selectionMode(int mode) {
        intent.putExtra(PictureSelectorActivity.EXTRA_MULTIPLE, mode == 2);
        return this;
    }

    public PictureSelectionModel videoMaxSecond(int seconds) {
        intent.putExtra(PictureSelectorActivity.EXTRA_MAX_SECONDS, seconds);
        return this;
    }

    public PictureSelectionModel isEnableCrop(boolean enable) {
        intent.putExtra(PictureSelectorActivity.EXTRA_CROP, enable);
        return this;
    }

    public PictureSelectionModel circleDimmedLayer(boolean circle) {
        return this;
    }

    public PictureSelectionModel showCropFrame(boolean show) {
        return this;
    }

    public PictureSelectionModel showCropGrid(boolean show) {
        return this;
    }

    public PictureSelectionModel freeStyleCropEnabled(boolean enabled) {
        return this;
    }

    public PictureSelectionModel isNotPreviewDownload(boolean notDownload) {
        return this;
    }

    /** The files already picked start out chosen. */
    public PictureSelectionModel selectionData(List<LocalMedia> selection) {
        ArrayList<String> paths = new ArrayList<>();
        for (LocalMedia media : selection) {
            paths.add(media.getPath());
        }
        intent.putStringArrayListExtra(PictureSelectorActivity.EXTRA_SELECTED, paths);
        return this;
    }

    public PictureSelectionModel imageEngine(ImageEngine engine) {
        PictureSelectorActivity.imageEngine = engine;
        return this;
    }

    public void forResult(int requestCode) {
        activity.startActivityForResult(intent, requestCode);
    }

    public void openExternalPreview(int position, List<LocalMedia> list) {
        // This shows only the file at position, where PictureSelector's external preview pages
        // through the whole list, starting there.
        activity.startActivity(intent.putExtra(PictureSelectorActivity.EXTRA_MODE, PictureSelectorActivity.MODE_PREVIEW)
                .putExtra(PictureSelectorActivity.EXTRA_PATH, list.get(position).getPath()));
    }
}
