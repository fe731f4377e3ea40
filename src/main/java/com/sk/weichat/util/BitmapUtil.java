/*
 * Saves a bitmap as a JPEG file and reports success as a boolean.
 */
package com.sk.weichat.util;

import android.graphics.Bitmap;
import android.util.Log;

import java.io.FileOutputStream;
import java.io.IOException;

public class BitmapUtil {

    /**
     * Writes the image as a jpg to path; false when there is no image or the file fails.
     */
    public static boolean saveBitmap(Bitmap bitmap, String path) {
        if (bitmap == null) {
            return false;
        }
        try (FileOutputStream out = new FileOutputStream(path)) {
            // Uses quality 90 of 100. The result is compress's own answer, and the stream is
            // closed either way.
            return bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            Log.e("BitmapUtil", "cannot save " + path, e);
            return false;
        }
    }
}
