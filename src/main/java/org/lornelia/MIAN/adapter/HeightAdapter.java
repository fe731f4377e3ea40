/*
 * Shows each integer height in the item_height layout with a "CM" suffix. setSelectedPosition
 * stores a position and rebinds every row.
 */
package org.lornelia.MIAN.adapter;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import org.lornelia.MIAN.R;

public class HeightAdapter  extends BaseQuickAdapter<Integer, BaseViewHolder> {
    public HeightAdapter() {
        super(R.layout.item_height);
    }

    private int selectedPosition = -1;

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
        notifyDataSetChanged();
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, Integer integer) {

        // The value is printed as it is with the unit appended, so 170 becomes "170CM".
        helper.setText(R.id.tv_title, integer + "CM");

    }
}
