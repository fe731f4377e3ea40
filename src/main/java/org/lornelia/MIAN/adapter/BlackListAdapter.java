/*
 * Binds each blocked User into an item_black_list row, showing the avatar, the nickname, a badge
 * and a toggle button whose tap is left for the host to handle.
 */
package org.lornelia.MIAN.adapter;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.sk.weichat.bean.User;
import com.sk.weichat.helper.AvatarLoader;

import org.lornelia.MIAN.R;

public class BlackListAdapter extends BaseQuickAdapter<User, BaseViewHolder> {
    public BlackListAdapter() {
        super(R.layout.item_black_list);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, User item) {
        AvatarLoader.getInstance().displayAvatar(mContext, item.getUserId(), holder.getView(R.id.iv_head), false, true);
        holder.setText(R.id.tv_nike_name, item.getNickName());
        // The button text follows getIsAddBlacklist: 1 shows the unshield string, and any other
        // value shows the shield string.
        holder.setText(R.id.tv_unshield, item.getIsAddBlacklist() == 1 ? mContext.getString(R.string.unshield) : mContext.getString(R.string.shield));
        holder.setGone(R.id.item_lab_park, item.getIsGoddess() == 1);
        // The toggle is registered as a child click, so the host's item-child listener receives
        // the tap along with the row position.
        holder.addOnClickListener(new int[]{R.id.tv_unshield});
    }
}
