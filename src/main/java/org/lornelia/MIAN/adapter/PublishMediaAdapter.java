/*
 * Binds picked media to grid tiles by path and MIME type. The add tile and voice recordings get
 * fixed icons. Pictures and videos are loaded from their path by Glide, with a play mark on videos
 * and a length label on recordings.
 */
package org.lornelia.MIAN.adapter;

import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;

import org.lornelia.MIAN.R;

/**
 * The media picked for a circle post: pictures, a video (its frame and a play mark) or a voice
 * recording (its length). An item with an empty path is the "add" tile. The delete mark
 * (iv_delete) is a child click.
 */
public class PublishMediaAdapter extends BaseQuickAdapter<LocalMedia, BaseViewHolder> {
    public PublishMediaAdapter() {
        super(R.layout.item_select_photo);
    }

    @Override
    protected void convert(BaseViewHolder helper, LocalMedia media) {
        boolean addTile = TextUtils.isEmpty(media.getPath());
        // The add tile is never treated as audio, whatever its MIME type.
        boolean audio = !addTile && PictureMimeType.isHasAudio(media.getMimeType());
        helper.setGone(R.id.iv_delete, !addTile).setGone(R.id.tv_add, addTile).addOnClickListener(R.id.iv_delete);
        // The play mark is shown only for a real item whose MIME type holds video.
        helper.setGone(R.id.iv_video_play, !addTile && PictureMimeType.isHasVideo(media.getMimeType()));
        // The length text is set on every bind but is visible only for audio; a duration value of
        // 12 reads "12''".
        helper.setGone(R.id.tv_duration, audio).setText(R.id.tv_duration, media.getDuration() + "''");
        ImageView photo = helper.getView(R.id.iv_photo);
        // Clearing before either branch stops a pending Glide load of a recycled tile's earlier
        // path from replacing the icon set below.
        Glide.with(mContext).clear(photo);
        // A recording has no frame to load, so it shows the audio icon instead of a Glide image.
        if (addTile || audio) {
            photo.setImageResource(addTile ? R.drawable.ic_add_photo : R.drawable.ic_audio);
        } else {
            Glide.with(mContext).load(media.getPath()).into(photo);
        }
    }
}
