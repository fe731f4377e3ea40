/*
 * Shows a list of Gift items as grid cells with image and price, and reports a tapped gift to a
 * registered listener. setGifts replaces the list and refreshes the grid. getView inflates or
 * reuses a cell through GiftViewHolder, binds the photo and price, and attaches a
 * GiftItemClickListener that holds this adapter and the gift. That listener reads the listener
 * field only when tapped, so a listener set after the cells are bound still receives clicks.
 */
package com.sk.weichat.ui.live.gift;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.sk.weichat.helper.AvatarLoader;
import com.sk.weichat.ui.live.bean.Gift;

import java.util.ArrayList;

import org.lornelia.MIAN.R;

/**
 * 礼物网格适配器
 */
public class GiftGridAdapter extends BaseAdapter {

    private Context context;
    private int columnCount;
    private int layoutType;
    private ArrayList<Gift> gifts;
    /**
     * Package-visible so GiftItemClickListener can read it at tap time; while it is null, taps do
     * nothing.
     */
    OnGiftSelectedListener listener;

    public GiftGridAdapter(Context context, int columnCount, int layoutType) {
        this.context = context;
        this.columnCount = columnCount;
        this.layoutType = layoutType;
    }

    @Override
    public int getCount() {
        // Before setGifts is called the list is null, which counts as zero cells rather than
        // failing.
        return gifts == null ? 0 : gifts.size();
    }

    @Override
    public Gift getItem(int position) {
        return gifts.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public class GiftViewHolder {
        ImageView image;
        TextView text;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // 没有数据时返回空白视图
        if (gifts == null || gifts.size() == 0) {
            return new View(context);
        }

        Gift gift = gifts.get(position);
        GiftViewHolder holder;

        // 复用 ViewHolder
        if (convertView == null) {
            holder = new GiftViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_gift, null);
            holder.image = (ImageView) convertView.findViewById(R.id.grid_fragment_home_item_img);
            holder.text = (TextView) convertView.findViewById(R.id.grid_fragment_home_item_txt);
            convertView.setTag(holder);
        } else {
            holder = (GiftViewHolder) convertView.getTag();
        }

        // 绑定礼物图片和价格
        AvatarLoader.getInstance().displayImage(context, gift.getPhoto(), holder.image);
        holder.text.setText(String.valueOf(gift.getPrice()));

        // 点击时回调选中的礼物
        convertView.setOnClickListener(new GiftItemClickListener(GiftGridAdapter.this, gift));

        return convertView;
    }

    // 设置礼物选中监听器
    public void setOnGiftSelectedListener(OnGiftSelectedListener listener) {
        this.listener = listener;
    }

    // 设置数据源并刷新
    public void setGifts(ArrayList<Gift> gifts) {
        this.gifts = gifts;
        // Only the reference is stored, so later edits to the same ArrayList appear only after
        // another setGifts or notify call.
        notifyDataSetChanged(); // 通知数据刷新
    }

    /**
     * 礼物选中回调
     */
    public interface OnGiftSelectedListener {
        void onGiftSelected(Gift gift);
    }
}
