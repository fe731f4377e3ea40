/*
 * Returns the folder for saved pictures, created if needed, with a trailing separator so callers
 * can append a file name directly.
 */
package com.sk.weichat.util;

import android.content.Context;
import android.os.Environment;

import com.sk.weichat.MyApplication;

import java.io.File;

public class StorageUtil {

    /**
     * The folder the app saves its pictures in, ending with a separator.
     */
    public static String getSaveDir() {
        Context context = MyApplication.getContext();
        File dir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        // getExternalFilesDir returns null when shared storage is not available; the app's
        // internal files folder is used then.
        if (dir == null) {
            dir = context.getFilesDir();
        }
        dir.mkdirs();
        return dir.getAbsolutePath() + File.separator;
    }
}
