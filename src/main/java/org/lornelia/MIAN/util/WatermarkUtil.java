/*
 * Draws the app name onto photos and can write the result as a JPEG into the app's cache folder.
 * Images are read through load and marked through draw, which always works on a mutable copy, so
 * the decoded or passed-in bitmap is never changed. saveToFile then compresses the result. Each
 * step passes null on when its input is missing or writing fails.
 */
package org.lornelia.MIAN.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.sk.weichat.MyApplication;

import org.lornelia.MIAN.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Marks photos with the app's name in the lower right corner before they are uploaded.
 */
public class WatermarkUtil {

    /**
     * The image at path, or null when it cannot be read.
     */
    public static Bitmap load(String path, BitmapFactory.Options options) {
        // decodeFile returns null for a missing or undecodable file; options can shrink the
        // decode.
        return BitmapFactory.decodeFile(path, options);
    }

    /**
     * The image at path with the watermark, or null when it cannot be read.
     */
    public static Bitmap addWatermark(String path, BitmapFactory.Options options) {
        Bitmap source = load(path, options);
        return source == null ? null : draw(source);
    }

    /**
     * A jpg file of the image with the watermark, or null when there is no image or no file.
     */
    public static File addWatermark(Bitmap source) {
        return source == null ? null : saveToFile(draw(source));
    }

    /**
     * Writes the image to a new jpg file in the cache folder; null when that fails.
     */
    public static File saveToFile(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        try {
            // createTempFile puts a unique part between mark_ and .jpg, so repeated calls never
            // overwrite each other's files.
            File file = File.createTempFile("mark_", ".jpg", MyApplication.getContext().getCacheDir());
            try (FileOutputStream out = new FileOutputStream(file)) {
                // Quality is 90 of 100. try-with-resources closes the stream even if compress
                // throws.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
            return file;
        } catch (IOException e) {
            Logger.error("WatermarkUtil", e.getMessage());
            return null;
        }
    }

    private static Bitmap draw(Bitmap source) {
        // Canvas needs a mutable bitmap and a decoded one may be immutable, so a mutable ARGB_8888
        // copy is drawn on.
        Bitmap result = source.copy(Bitmap.Config.ARGB_8888, true);
        Canvas canvas = new Canvas(result);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.WHITE);
        paint.setAlpha(160);
        // Text height is a twentieth of the width, at least 12 px: a 1000 px wide photo gets 50 px
        // text, and a 200 px one gets 12 instead of 10.
        paint.setTextSize(Math.max(12, result.getWidth() / 20f));
        paint.setShadowLayer(2, 1, 1, Color.BLACK);
        String text = MyApplication.getContext().getString(R.string.app_name);
        // Right-aligns the text with a margin of half the text size. At width 1000, size 50 and
        // text width 300, x = 1000 - 300 - 25 = 675.
        float x = result.getWidth() - paint.measureText(text) - paint.getTextSize() / 2;
        // y is the text baseline, half the text size above the bottom edge.
        float y = result.getHeight() - paint.getTextSize() / 2;
        canvas.drawText(text, x, y, paint);
        return result;
    }
}
