/*
 * Inflates item_my_circle for each string in the list without binding the string to any view.
 */
package org.lornelia.MIAN.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import org.lornelia.MIAN.R;

public class MyCircleAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
    public MyCircleAdapter() {
        super(R.layout.item_my_circle);
    }

    @Override
    protected void convert(BaseViewHolder helper, String s) {

    }
}
