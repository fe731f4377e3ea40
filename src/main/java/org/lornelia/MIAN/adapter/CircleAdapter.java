/*
 * Binds each Circle into an item_circle row, with its name and its image loaded through
 * GlideLoader.
 */
package org.lornelia.MIAN.adapter;

import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import org.lornelia.MIAN.R;
import org.lornelia.MIAN.bean.Circle;
import org.lornelia.MIAN.util.GlideLoader;

public class CircleAdapter extends BaseQuickAdapter<Circle, BaseViewHolder> {
    public CircleAdapter() {
        super(R.layout.item_circle);
    }

    @Override
    protected void convert(BaseViewHolder helper, Circle item) {
        helper.setText(R.id.tv_circle_name, item.getCircleName());
        // A placeholder appears while the image loads, and a fail icon replaces it if loading
        // errors.
        RequestOptions options = new RequestOptions()
                .placeholder(R.drawable.defaultpic)
                .error(R.drawable.image_download_fail_icon);
        GlideLoader.loadImage(mContext, item.getImage(), options, helper.getView(R.id.iv_head));
    }
}
