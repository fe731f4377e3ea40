/*
 * Loads each MyPhoto's original image into a PhotoView, sized to that view. It sets the cb_fire
 * checkbox from the photo type and switches between photo and video presentation by the video
 * flag. Taps on cb_fire, the play button and the video container reach the host through the
 * adapter's child-click listener.
 */
package org.lornelia.MIAN.adapter;

import android.content.Context;

import androidx.annotation.NonNull;

import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.github.chrisbanes.photoview.PhotoView;
import com.sk.weichat.bean.MyPhoto;

import org.lornelia.MIAN.AppConfig;
import org.lornelia.MIAN.R;
import org.lornelia.MIAN.util.GlideLoader;

/**
 * Full-screen photo items. Tapping the photo finishes the hosting activity through
 * BigPhotoCloseClickListener.
 */
public class MyBigPhotoAdapter extends BaseQuickAdapter<MyPhoto, BaseViewHolder> {
    public MyBigPhotoAdapter() {
        super(R.layout.item_my_big_photo);
    }

    // Lets the click listener reach the protected adapter context
    Context getAdapterContext() {
        return mContext;
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, MyPhoto s) {
        PhotoView photoView = helper.getView(R.id.iv_album);

        // A new listener is attached on every bind, replacing the one the attacher held for the
        // recycled view's earlier item.
        photoView.getAttacher().setOnClickListener(new BigPhotoCloseClickListener(this));
        // skipMemoryCache keeps Glide from holding this decode in its memory cache. override
        // requests the view's current width and height.
        RequestOptions options = new RequestOptions()
                .skipMemoryCache(true)
                .override(photoView.getWidth(), photoView.getHeight());
        GlideLoader.loadImage(mContext, s.getOriginalUrl(), options, photoView);
        // Type 3 checks cb_fire and any other type unchecks it, so a recycled row never keeps an
        // earlier checked state.
        helper.setChecked(R.id.cb_fire, s.getType() == 3);
        helper.addOnClickListener(new int[]{R.id.cb_fire});
        // setGone with true makes the view VISIBLE and with false makes it GONE, so
        // ll_read_burning shows only when AppConfig.FEATURE_ENABLED is true.
        helper.setGone(R.id.ll_read_burning, AppConfig.FEATURE_ENABLED);
        // 是否是视频
        helper.setGone(R.id.fl_video_container, s.getVideo() == 1);
        // Only a video value of 0 leaves the PhotoView enabled. A value of 1 shows
        // fl_video_container and disables the photo. Any other value both hides the container and
        // disables the photo.
        photoView.setEnabled(s.getVideo() == 0);
        helper.addOnClickListener(new int[]{R.id.iv_play});
        helper.addOnClickListener(new int[]{R.id.fl_video_container});
    }
}
