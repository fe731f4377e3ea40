/*
 * Turns picked content into a local file path, and saves a remote image into the device's picture
 * collection.
 */
package com.sk.weichat.util;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Log;

import com.bumptech.glide.Glide;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Files picked from or saved to the device's media store.
 */
public class MediaStoreUtil {

    /**
     * The file path of a content URI: the media store's path, else a copy in the cache folder;
     * null when the content cannot be read.
     */
    public static String getFilePath(Uri uri, Context context) {
        // First asks the content provider for its DATA column. A missing row, a null value or a
        // failing query falls through to the copy below.
        try (Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.DATA}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst() && cursor.getString(0) != null) {
                return cursor.getString(0);
            }
        } catch (Exception e) {
            Log.w("MediaStoreUtil", "no path for " + uri);
        }
        try (InputStream in = context.getContentResolver().openInputStream(uri)) {
            // With a null suffix, the temp file gets the .tmp ending. Every call creates a new
            // cache file, which this method never deletes.
            File file = File.createTempFile("pick_", null, context.getCacheDir());
            try (OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    out.write(buffer, 0, n);
                }
            }
            return file.getAbsolutePath();
        } catch (Exception e) {
            Log.e("MediaStoreUtil", "cannot read " + uri, e);
            return null;
        }
    }

    /**
     * Downloads the image at url and adds it to the device's pictures, in the background.
     */
    public static void saveImage(Context context, String url) {
        Context app = context.getApplicationContext();
        // Glide's submit().get() blocks until the download ends, so the work runs on its own
        // thread. Failures are only logged, and the caller is never told.
        new Thread(() -> {
            try {
                File file = Glide.with(app).asFile().load(url).submit().get();
                // Copies the downloaded file into the media store, titled with its file name and
                // with no description.
                MediaStore.Images.Media.insertImage(app.getContentResolver(), file.getAbsolutePath(), file.getName(), null);
            } catch (Exception e) {
                Log.e("MediaStoreUtil", "cannot save " + url, e);
            }
        }).start();
    }
}
