/*
 * Grid adapter that loads each Resource's getTUrl() into iv_album and exposes that image as a
 * child-click target. The layout defaults to item_photo, but callers can supply another that
 * contains iv_album.
 */
package org.lornelia.MIAN.adapter;

import android.util.Log;
import android.widget.ImageView;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import org.lornelia.MIAN.R;
import org.lornelia.MIAN.bean.Resource;
import org.lornelia.MIAN.util.GlideLoader;

public class NineGridAdapter extends BaseQuickAdapter<Resource, BaseViewHolder> {
    public NineGridAdapter(@Nullable List<Resource> data) {
        super(R.layout.item_photo, data);
    }

    public NineGridAdapter(@LayoutRes int layoutResId, @Nullable List<Resource> data) {
        super(layoutResId, data);
    }

    /**
     * Clears the Glide request on recycle, so the reused cell drops the previous image and any
     * pending load.
     */
    @Override
    public void onViewRecycled(@NonNull BaseViewHolder holder) {
        super.onViewRecycled(holder);
        ImageView imageView = holder.getView(R.id.iv_album);
        if (imageView != null) {
            Log.e("onViewRecycled", "回收九宫格图片");
            Glide.with(this.mContext).clear(imageView);
        }
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, Resource item) {
        ImageView iv_album = helper.getView(R.id.iv_album);
        // The request is sized to the view's current width and height and keeps the memory cache
        // on. The fail icon serves as both placeholder and error, and dontAnimate turns off the
        // crossfade.
        RequestOptions options = new RequestOptions()
                .override(iv_album.getWidth(), iv_album.getHeight())
                .skipMemoryCache(false)
                .placeholder(R.drawable.image_download_fail_icon)
                .error(R.drawable.image_download_fail_icon)
                .dontAnimate();
        GlideLoader.loadImage(this.mContext, item.getTUrl(), options, iv_album);

        // Registers iv_album so taps reach the adapter's item-child click listener instead of a
        // row click.
        helper.addOnClickListener(new int[]{R.id.iv_album});
    }
}
