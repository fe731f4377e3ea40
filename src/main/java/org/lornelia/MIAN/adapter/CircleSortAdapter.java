/*
 * Binds each Circle into the interest-circle sort row: name, member count with a 人 suffix, a join
 * button that reflects the join status, and the circle logo loaded through GlideLoader.
 */
package org.lornelia.MIAN.adapter;

import android.widget.ImageView;

import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import org.lornelia.MIAN.R;
import org.lornelia.MIAN.bean.Circle;
import org.lornelia.MIAN.util.GlideLoader;

/**
 * 兴趣圈分类
 */
public class CircleSortAdapter extends BaseQuickAdapter<Circle, BaseViewHolder> {

    public CircleSortAdapter() {
        super(R.layout.item_second_circle_sort);
    }

    @Override
    protected void convert(BaseViewHolder helper, Circle item) {
        helper.setText(R.id.tv_circle_name, item.getCircleName());
        helper.setText(R.id.tv_circle_hot, item.getCircleNumber() + "人");
        // Status 1 means already joined: the button is then disabled and reads 已加入. Any other
        // value leaves it enabled with 加入.
        helper.setEnabled(R.id.tv_join_circle,item.getStatus()!=1);
        helper.setText(R.id.tv_join_circle, item.getStatus()!=1 ? "加入" : "已加入");
        // The default picture shows while the logo loads, and the download-fail icon replaces it
        // if loading fails.
        RequestOptions options = new RequestOptions().placeholder(R.drawable.defaultpic).error(R.drawable.image_download_fail_icon);
        GlideLoader.loadImage(mContext, item.getImage(), options, (ImageView) helper.getView(R.id.iv_circle_logo));
    }
}
