/*
 * Gives one shared entry point for closing screens by class; it holds no state of its own, and
 * INSTANCE is built eagerly at class load, so getInstance never returns null.
 */
package com.sk.weichat.ui.base;

import android.app.Activity;

import com.blankj.utilcode.util.ActivityUtils;

/**
 * The app's stack of open screens; utilcode's ActivityUtils keeps the list.
 */
public class ActivityStack {
    private static final ActivityStack INSTANCE = new ActivityStack();

    public static ActivityStack getInstance() {
        return INSTANCE;
    }

    /** Finishes every open screen of that class. */
    public void finishActivity(Class<? extends Activity> clazz) {
        ActivityUtils.finishActivity(clazz);
    }
}
