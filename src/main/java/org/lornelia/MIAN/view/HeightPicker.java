/*
 * Shows an OptionPicker over the heights that range(MIN, 220, "CM") builds, and turns the tapped
 * row's index back into a height for the listener.
 */
package org.lornelia.MIAN.view;

import android.content.Context;

/**
 * Picks the height of the profile (140 to 220 CM), opening on the current one.
 */
public class HeightPicker extends OptionPicker {
    private static final int MIN = 140;
    private OnHeightSelectedListener listener;

    public HeightPicker(Context context, int height) {
        // The current height is matched as text, so a value outside 140..220 leaves no row
        // checked.
        super(context, range(MIN, 220, "CM"), height + "CM");
    }

    public void setOnSelectedListener(OnHeightSelectedListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onPicked(int index) {
        if (listener != null) {
            // Rows step by one from MIN, so index 30 gives 170.
            listener.onSelected(MIN + index);
        }
    }

    public interface OnHeightSelectedListener {
        void onSelected(int height);
    }
}
