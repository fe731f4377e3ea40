/*
 * Shows an OptionPicker over the weights that range(MIN, 150, "KG") builds, and turns the tapped
 * row's index back into a weight for the listener.
 */
package org.lornelia.MIAN.view;

import android.content.Context;

/**
 * Picks the weight of the profile (35 to 150 KG), opening on the current one.
 */
public class WeightPicker extends OptionPicker {
    private static final int MIN = 35;
    private OnWeightSelectedListener listener;

    public WeightPicker(Context context, int weight) {
        // The current weight is matched as text, so a value outside 35..150 leaves no row checked.
        super(context, range(MIN, 150, "KG"), weight + "KG");
    }

    public void setOnSelectedListener(OnWeightSelectedListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onPicked(int index) {
        if (listener != null) {
            // Rows step by one from MIN, so index 35 gives 70.
            listener.onSelected(MIN + index);
        }
    }

    public interface OnWeightSelectedListener {
        void onSelected(int weight);
    }
}
