/*
 * Lists membership packages and tracks one selected index. convert marks a row selected when its
 * adapter position equals selectedPosition. setSelectedPosition stores a new index and rebinds
 * every row, so the old choice loses its mark.
 */
package org.lornelia.MIAN.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import org.lornelia.MIAN.R;
import org.lornelia.MIAN.bean.VipPackage;

/**
 * The membership packages (months, price); the selected one is framed.
 */
public class VipPackageAdapter extends BaseQuickAdapter<VipPackage, BaseViewHolder> {
    /**
     * -1 means nothing is selected, since no adapter position equals it.
     */
    private int selectedPosition = -1;

    public VipPackageAdapter() {
        super(R.layout.item_vip_package);
    }

    @Override
    protected void convert(BaseViewHolder helper, VipPackage item) {
        helper.setText(R.id.tv_month, mContext.getString(R.string.vip_months, item.getMonth()));
        // The price goes through String.valueOf, so it appears in that value's own string form
        // inside the price_yuan text.
        helper.setText(R.id.tv_price, mContext.getString(R.string.price_yuan, String.valueOf(item.getPrice())));
        helper.itemView.setSelected(helper.getAdapterPosition() == selectedPosition);
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
        // A full refresh rebinds both the previously and the newly selected rows. The index is not
        // checked against the list size.
        notifyDataSetChanged();
    }
}
