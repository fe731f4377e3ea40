/*
 * Intent aimed at PhotoPickerActivity; the setters only store extras under the keys below.
 */
package com.sk.weichat.view.photopicker.intent;

import android.content.Context;
import android.content.Intent;

import com.sk.weichat.view.photopicker.PhotoPickerActivity;
import com.sk.weichat.view.photopicker.SelectModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Opens the photo picker; its result carries the chosen paths as "select_result".
 */
public class PhotoPickerIntent extends Intent {
    public static final String EXTRA_SELECT_MODE = "select_count_mode";
    public static final String EXTRA_SHOW_CAMERA = "show_camera";
    public static final String EXTRA_MAX_TOTAL = "max_select_count";
    public static final String EXTRA_SELECTED_PATHS = "default_result";

    public PhotoPickerIntent(Context context) {
        super(context, PhotoPickerActivity.class);
    }

    /**
     * Stores the enum's name, which the picker compares with SINGLE's name.
     */
    public void setSelectModel(SelectModel model) {
        putExtra(EXTRA_SELECT_MODE, model.name());
    }

    public void setShowCamera(boolean showCamera) {
        putExtra(EXTRA_SHOW_CAMERA, showCamera);
    }

    /**
     * The picker ignores this in SINGLE mode, where the limit is always 1.
     */
    public void setMaxTotal(int total) {
        putExtra(EXTRA_MAX_TOTAL, total);
    }

    /**
     * Copied into an ArrayList as the extra requires; null leaves the extra unset, so nothing is
     * preselected.
     */
    public void setSelectedPaths(List<String> paths) {
        if (paths != null) {
            putStringArrayListExtra(EXTRA_SELECTED_PATHS, new ArrayList<>(paths));
        }
    }
}
