/*
 * Lists provinces by name and marks at most one row as selected. The host chooses the row layout.
 */
package org.lornelia.MIAN.adapter;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lljjcoder.bean.ProvinceBean;

import org.lornelia.MIAN.R;

public class ProvinceAdapter extends BaseQuickAdapter<ProvinceBean, BaseViewHolder> {

    /**
     * A value of -1 means no row is selected, which clearSelection restores.
     */
    private int selectedPosition = -1;

    public ProvinceAdapter(int layoutResId) {
        super(layoutResId);
    }

    public void clearSelection() {
        setSelectedPosition(-1);
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
        // Every row is rebound so that the old selection loses its selected state and the new one
        // gains it.
        notifyDataSetChanged();
    }


    @Override
    protected void convert(@NonNull BaseViewHolder helper, ProvinceBean item) {
        helper.setText(R.id.tv_title, item.getName());
        // The selected state is driven by comparing the adapter position with selectedPosition.
        helper.getView(R.id.tv_title).setSelected(selectedPosition == helper.getAdapterPosition());
    }

}
