/*
 * Lists BigCircle categories by name and highlights one row. The row whose adapter position equals
 * selectedPosition gets dark text on white, and every other row gets gray text on a light
 * background. Callers move the highlight through setSelectedPosition, which triggers a full
 * rebind.
 */
package org.lornelia.MIAN.adapter;

import android.graphics.Color;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import org.lornelia.MIAN.R;
import org.lornelia.MIAN.bean.BigCircle;

public class FirstCircleSortAdapter  extends BaseQuickAdapter<BigCircle, BaseViewHolder> {



    public FirstCircleSortAdapter() {
        super(R.layout.item_first_circle_sort);
    }

    /**
     * -1 matches no adapter position, so no row is highlighted until a caller picks one.
     */
    private int selectedPosition = -1;

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
        // A full refresh is needed so the previously highlighted row is rebound and loses its
        // white background, not just the newly selected row.
        notifyDataSetChanged();
    }

    @Override
    protected void convert(BaseViewHolder helper, BigCircle bigCircle) {
        helper.setText(R.id.tv_circle_name, bigCircle.getCategoryName());
        // Both branches set the text color and the background, because a recycled holder otherwise
        // keeps the colors of its last item.
        if (selectedPosition == helper.getAdapterPosition()) {
            helper.setTextColor(R.id.tv_circle_name, Color.parseColor("#424443"));
            helper.setBackgroundColor(R.id.tv_circle_name, Color.WHITE);
        } else {
            helper.setTextColor(R.id.tv_circle_name, Color.GRAY);
            helper.setBackgroundColor(R.id.tv_circle_name, Color.parseColor("#f0f0fa"));
        }
    }
}
