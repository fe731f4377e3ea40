/*
 * OptionPicker over the expectation strings. The index that OptionPicker reports through onPicked
 * is turned into its string and passed to the listener, when one is set.
 */
package org.lornelia.MIAN.view;

import android.content.Context;

import org.lornelia.MIAN.R;

/**
 * Picks the expectation of the profile from R.array.expectation.
 */
public class ExpectationPicker extends OptionPicker {
    private OnExpectationSelectedListener listener;

    public ExpectationPicker(Context context) {
        super(context, context.getResources().getStringArray(R.array.expectation), null);
    }

    public void setOnSelectedListener(OnExpectationSelectedListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onPicked(int index) {
        if (listener != null) {
            // Reads from the parent's options array; the index is not range-checked here.
            listener.onSelected(options[index]);
        }
    }

    public interface OnExpectationSelectedListener {
        void onSelected(String expectation);
    }
}
