/*
 * Encodes the userid extra into a 480 by 480 QR bit matrix with ZXing, turns each module into a
 * black or white pixel, and shows the resulting bitmap in the card's image view.
 */
package com.sk.weichat.ui.other;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.sk.weichat.ui.base.BaseActivity;

import org.lornelia.MIAN.R;

/**
 * The QR card of a user or, with isgroup, of a group (extras userid: the user's or the group's
 * id, roomJid): a QR code of that id.
 */
public class QRcodeActivity extends BaseActivity {
    /**
     * Width and height of both the matrix and the bitmap, in pixels; the two must match for the
     * pixel copy below.
     */
    private static final int SIZE = 480;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qrcode);
        ((TextView) findViewById(R.id.tv_title_center)).setText(R.string.qr_card);
        findViewById(R.id.iv_title_left).setOnClickListener(v -> finish());
        ((ImageView) findViewById(R.id.iv_qr_code)).setImageBitmap(encode(getIntent().getStringExtra("userid")));
    }

    private static Bitmap encode(String text) {
        BitMatrix matrix;
        try {
            matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, SIZE, SIZE);
        } catch (WriterException e) {
            // WriterException is rethrown unchecked, so a failed encoding ends onCreate with that
            // exception instead of showing a blank card.
            throw new IllegalArgumentException(e);
        }
        int[] pixels = new int[SIZE * SIZE];
        for (int y = 0; y < SIZE; y++) {
            for (int x = 0; x < SIZE; x++) {
                // Row-major order: pixel (x, y) lands at y * 480 + x, so (5, 2) goes to index 965.
                pixels[y * SIZE + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(SIZE, SIZE, Bitmap.Config.ARGB_8888);
        // The stride equals the width, so the array is read as contiguous rows.
        bitmap.setPixels(pixels, 0, SIZE, 0, 0, SIZE, SIZE);
        return bitmap;
    }
}
