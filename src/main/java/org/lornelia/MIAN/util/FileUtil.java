/*
 * Turns a file path or a base64 string into a File ready to upload.
 */
package org.lornelia.MIAN.util;

import android.util.Base64;

import com.sk.weichat.MyApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Files for uploads.
 */
public class FileUtil {

    public static File fromPath(String path) {
        return new File(path);
    }

    /**
     * Writes a base64 image (as a face check returns it) to a new file in the cache folder.
     */
    public static File base64ToFile(String base64) throws IOException {
        // createTempFile picks a unique name starting face_ and ending .jpg in the app cache, so
        // files are never overwritten; nothing here deletes them.
        File file = File.createTempFile("face_", ".jpg", MyApplication.getContext().getCacheDir());
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Base64.DEFAULT decodes standard base64; malformed input throws
            // IllegalArgumentException.
            out.write(Base64.decode(base64, Base64.DEFAULT));
        }
        return file;
    }
}
