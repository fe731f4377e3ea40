/*
 * Shows each integer weight as a row with a "KG" suffix. setSelectedPosition stores a position and
 * rebinds every row.
 */
package org.lornelia.MIAN.adapter;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import org.lornelia.MIAN.R;

public class WeightAdapter extends BaseQuickAdapter<Integer, BaseViewHolder> {

    public WeightAdapter() {
        // Shares the item_height layout with the height list, so both write into the same tv_title
        // view.
        super(R.layout.item_height);
    }

    private int selectedPosition = -1;

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
        notifyDataSetChanged();
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, Integer integer) {

        // The value is printed as it is with the unit appended, so 60 becomes "60KG".
        helper.setText(R.id.tv_title, integer + "KG");

    }
}
