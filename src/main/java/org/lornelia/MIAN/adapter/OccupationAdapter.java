/*
 * Lists Occupation entries by name and tracks one selected adapter position, with -1 meaning none.
 * Callers can set, read or clear the selection, and each change rebinds every row. Rows with
 * sub-occupations show the selection as a filled main-color background, while leaf rows show it
 * only through text color.
 */
package org.lornelia.MIAN.adapter;

import android.widget.TextView;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import org.lornelia.MIAN.R;
import org.lornelia.MIAN.bean.Occupation;

public class OccupationAdapter extends BaseQuickAdapter<Occupation, BaseViewHolder> {

    public OccupationAdapter() {
        super(R.layout.item_occupation);
    }

    private int selectedPosition = -1;

    /**
     * Resets the selection to -1 and rebinds, so the previously highlighted row is redrawn as
     * unselected.
     */
    public void clearSelection() {
        selectedPosition = -1;
        notifyDataSetChanged();
    }

    /**
     * Returns the raw adapter position or -1, so a caller must check for -1 before indexing the
     * data.
     */
    public int getSelectedPosition() {
        return selectedPosition;
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
        notifyDataSetChanged();
    }



    @Override
    protected void convert(@NonNull BaseViewHolder helper, Occupation s) {
        TextView tvTitle = helper.getView(R.id.tv_title);
        tvTitle.setText(s.getName());

        // A null or empty sub-list marks a leaf row; these rows only change text color and clear
        // the background a recycled row with sub-occupations set.
        if (s.getOccupationList() == null || s.getOccupationList().isEmpty()) {
            tvTitle.setBackground(null);
            if (selectedPosition == helper.getAdapterPosition()) {
                tvTitle.setTextColor(mContext.getResources().getColor(R.color.main_color));
            } else {
                tvTitle.setTextColor(mContext.getResources().getColor(R.color.black));
            }
        } else {
            // Rows with sub-occupations always get an explicit background: white text on
            // main_color when selected, black on white otherwise. This keeps a recycled row from
            // showing another row's colors.
            if (selectedPosition == helper.getAdapterPosition()) {
                tvTitle.setTextColor(mContext.getResources().getColor(R.color.white));
                tvTitle.setBackgroundColor(mContext.getResources().getColor(R.color.main_color));
            } else {
                tvTitle.setTextColor(mContext.getResources().getColor(R.color.black));
                tvTitle.setBackgroundColor(mContext.getResources().getColor(R.color.white));
            }
        }
    }
}
