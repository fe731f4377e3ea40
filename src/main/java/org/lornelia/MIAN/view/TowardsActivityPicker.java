/*
 * Lists the towardsActivity strings from the resources in an OptionPicker and hands the tapped
 * string, not its index, to the listener.
 */
package org.lornelia.MIAN.view;

import android.content.Context;

import org.lornelia.MIAN.R;

/**
 * Picks the towardsActivity of the profile from R.array.towardsActivity.
 */
public class TowardsActivityPicker extends OptionPicker {
    private OnTowardsActivitySelectedListener listener;

    public TowardsActivityPicker(Context context) {
        // A null current value means no row is checked when the list opens.
        super(context, context.getResources().getStringArray(R.array.towardsActivity), null);
    }

    public void setOnSelectedListener(OnTowardsActivitySelectedListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onPicked(int index) {
        if (listener != null) {
            listener.onSelected(options[index]);
        }
    }

    public interface OnTowardsActivitySelectedListener {
        void onSelected(String towardsActivity);
    }
}
