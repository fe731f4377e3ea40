/*
 * Shows a list of CityBean names and highlights at most one row, whose adapter position is kept in
 * selectedPosition and compared during each bind.
 */
package org.lornelia.MIAN.adapter;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lljjcoder.bean.CityBean;

import org.lornelia.MIAN.R;

public class CityAdapter extends BaseQuickAdapter<CityBean, BaseViewHolder> {

    /**
     * -1 matches no adapter position, so no title is highlighted.
     */
    private int selectedPosition = -1;

    public CityAdapter(int layoutResId) {
        super(layoutResId);

    }

    public void clearSelection() {
        setSelectedPosition(-1);
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    public void setSelectedPosition(int position) {
        this.selectedPosition = position;
        // Rebinds every row so the old highlight is cleared as well as the new one drawn.
        notifyDataSetChanged();
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, CityBean item) {
        helper.setText(R.id.tv_title, item.getName());
        // Compares against the holder's live adapter position rather than a position captured
        // earlier.
        helper.getView(R.id.tv_title).setSelected(selectedPosition == helper.getAdapterPosition());
    }
}
