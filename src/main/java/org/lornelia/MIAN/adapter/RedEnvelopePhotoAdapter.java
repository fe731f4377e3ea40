/*
 * Binds the photos a user can pick for a red envelope: each cell loads the original image and
 * shows a "me" tag, a video play icon and a selectable check whose visibility depends on the
 * photo's state.
 */
package org.lornelia.MIAN.adapter;

import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.sk.weichat.bean.MyPhoto;

import org.lornelia.MIAN.R;
import org.lornelia.MIAN.util.GlideLoader;

/**
 * 红包选择照片页面
 */
public class RedEnvelopePhotoAdapter extends BaseQuickAdapter<MyPhoto, BaseViewHolder> {

    public RedEnvelopePhotoAdapter() {
        super(R.layout.item_red_envelope_photo);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, MyPhoto photo) {
        ImageView ivAlbum = holder.getView(R.id.iv_album);
        // Passing null options loads the image without a placeholder or error drawable.
        GlideLoader.loadImage(mContext,
                photo.getOriginalUrl(),
                null,
                ivAlbum);

        // With this library's setGone, true shows the view and false hides it: the tag shows for
        // isMe 1 and the play icon for video 1.
        holder.setGone(R.id.tv_is_me, photo.getIsMe() == 1);
        holder.setChecked(R.id.iv_selected, photo.isSelected());
        holder.setGone(R.id.iv_video_play, photo.getVideo() == 1);
        // The check reflects isSelected but is shown only while state is 0, so photos in other
        // states cannot be toggled from it.
        holder.setGone(R.id.iv_selected, photo.getState() == 0);
        // Taps on the check go to the host's item-child click listener, which is expected to flip
        // the selection and rebind.
        holder.addOnClickListener(new int[]{R.id.iv_selected});
    }
}
