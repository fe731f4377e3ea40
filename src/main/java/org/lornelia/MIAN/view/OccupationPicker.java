/*
 * Lists the occupation strings from the resources in an OptionPicker and hands the tapped string,
 * not its index, to the listener.
 */
package org.lornelia.MIAN.view;

import android.content.Context;

import org.lornelia.MIAN.R;

/**
 * Picks the occupation of the profile from R.array.occupation.
 */
public class OccupationPicker extends OptionPicker {
    private OnOccupationSelectedListener listener;

    public OccupationPicker(Context context) {
        // A null current value means no row is checked when the list opens.
        super(context, context.getResources().getStringArray(R.array.occupation), null);
    }

    public void setOnSelectedListener(OnOccupationSelectedListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onPicked(int index) {
        if (listener != null) {
            // The index is the row position in the same array the adapter shows, so it always
            // falls inside options.
            listener.onSelected(options[index]);
        }
    }

    public interface OnOccupationSelectedListener {
        void onSelected(String occupation);
    }
}
