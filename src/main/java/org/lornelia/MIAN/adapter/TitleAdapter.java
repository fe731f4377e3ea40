/*
 * Binds each string into the tv_title view of an item_height row.
 */
package org.lornelia.MIAN.adapter;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import org.lornelia.MIAN.R;

public class TitleAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
    public TitleAdapter() {
        super(R.layout.item_height);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, String item) {
        helper.setText(R.id.tv_title, item);
    }
}
