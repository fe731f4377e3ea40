/*
 * Binds picked photo paths to grid tiles. Each bind shows or hides the delete mark and the add
 * label by whether the path is empty. It then shows either the fixed add icon or the photo that
 * Glide loads from the path.
 */
package org.lornelia.MIAN.adapter;

import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import org.lornelia.MIAN.R;

/**
 * The photos picked for a post or a report, by path. An empty path is the "add" tile. A photo's
 * delete mark (iv_delete) is a child click.
 */
public class PhotoAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
    public PhotoAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, String path) {
        // TextUtils.isEmpty treats null and "" alike, so both give the add tile.
        boolean addTile = TextUtils.isEmpty(path);
        // setGone(id, visible) shows the view when the flag is true. So the delete mark shows for
        // photos and the add label for the add tile.
        helper.setGone(R.id.iv_delete, !addTile).setGone(R.id.tv_add, addTile).addOnClickListener(R.id.iv_delete);
        ImageView photo = helper.getView(R.id.iv_photo);
        // Cancels any Glide load still pending on this recycled view, so an earlier path's image
        // can't land on the tile after it is rebound.
        Glide.with(mContext).clear(photo);
        if (addTile) {
            photo.setImageResource(R.drawable.ic_add_photo);
        } else {
            Glide.with(mContext).load(path).into(photo);
        }
    }
}
