/*
 * Binds each Circle into an item_choose_circle row, showing its name, its member count and its
 * logo loaded through GlideLoader, with placeholder and error drawables.
 */
package org.lornelia.MIAN.adapter;

import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import org.lornelia.MIAN.R;
import org.lornelia.MIAN.bean.Circle;
import org.lornelia.MIAN.util.GlideLoader;

public class CircleChooseAdapter extends BaseQuickAdapter<Circle, BaseViewHolder> {
    public CircleChooseAdapter() {
        super(R.layout.item_choose_circle);
    }

    @Override
    protected void convert(BaseViewHolder helper, Circle item) {
        helper.setText(R.id.tv_circle_name, item.getCircleName());
        // The count is joined with the 人 suffix, so a circle number of 12 shows as 12人.
        helper.setText(R.id.tv_user_count, item.getCircleNumber() + "人");
        RequestOptions options = new RequestOptions()
                .placeholder(R.drawable.defaultpic)
                .error(R.drawable.image_download_fail_icon);
        GlideLoader.loadImage(mContext, item.getImage(), options, helper.getView(R.id.iv_circle_logo));
    }
}
