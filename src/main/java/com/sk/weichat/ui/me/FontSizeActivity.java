/*
 * Lets the user pick a chat text size from five steps on a seek bar and shows each step live on a
 * preview. The bar's progress is the index into SIZES, and the starting index comes from the
 * preference stored under KEY_FONT_SIZE. The back button leaves through FontSizeBackClickListener,
 * and the done button is handled by FontSizeDoneClickListener.
 */
package com.sk.weichat.ui.me;

import android.os.Bundle;
import android.widget.SeekBar;
import android.widget.TextView;

import com.sk.weichat.ui.base.BaseActivity;
import com.sk.weichat.util.PreferenceUtil;

import org.lornelia.MIAN.R;

/**
 * 字体大小: the size of chat text, tried on a preview and kept on "done".
 */
public class FontSizeActivity extends BaseActivity {
    /**
     * The stored value is an index into SIZES, not a size in sp.
     */
    public static final String KEY_FONT_SIZE = "FONT_SIZE";
    /**
     * The sizes in sp, small to huge; the second is the standard one.
     */
    public static final int[] SIZES = {14, 16, 18, 20, 22};

    TextView preview;
    SeekBar seekBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_font_size);
        getSupportActionBar().hide();
        ((TextView) findViewById(R.id.tv_title_center)).setText(R.string.font_size);
        findViewById(R.id.iv_title_left).setOnClickListener(new FontSizeBackClickListener(this));
        TextView done = findViewById(R.id.tv_title_right);
        done.setText(R.string.done);
        done.setOnClickListener(new FontSizeDoneClickListener(this));
        preview = findViewById(R.id.tv_font_preview);
        seekBar = findViewById(R.id.sb_font_size);
        // The maximum is SIZES.length - 1, so progress is always a valid index from 0 to 4.
        seekBar.setMax(SIZES.length - 1);
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Any change, whether dragged or set in code, updates the preview; progress 2
                // gives 18sp.
                preview.setTextSize(SIZES[progress]);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        // With nothing stored the level is 1, the standard 16sp; a stored level must lie from 0 to
        // 4 for SIZES[level].
        int level = PreferenceUtil.getInt(this, KEY_FONT_SIZE, 1);
        seekBar.setProgress(level);
        // Needed because setProgress(0) on a fresh bar at 0 fires no change, and the preview would
        // keep its layout size.
        preview.setTextSize(SIZES[level]);
    }
}
