/*
 * Feeds a banner view from Banner items, starting with an empty list; each page's picture is
 * loaded by Glide from the item's image URL.
 */
package com.sk.weichat.adapter;

import com.bumptech.glide.Glide;
import com.youth.banner.adapter.BannerImageAdapter;
import com.youth.banner.holder.BannerImageHolder;

import org.lornelia.MIAN.R;
import org.lornelia.MIAN.bean.Banner;

import java.util.ArrayList;

/**
 * Shows the radio page's adverts in its banner, each by its picture.
 */
public class RadioBannerAdapter extends BannerImageAdapter<Banner> {
    public RadioBannerAdapter() {
        super(new ArrayList<Banner>());
    }

    @Override
    public void onBindView(BannerImageHolder holder, Banner banner, int position, int size) {
        // Glide.with on the item view ties the load to the lifecycle of the screen holding that
        // view, and the placeholder shows until the picture arrives.
        Glide.with(holder.itemView).load(banner.getImageUrl()).placeholder(R.drawable.placeholder).into(holder.imageView);
    }
}
