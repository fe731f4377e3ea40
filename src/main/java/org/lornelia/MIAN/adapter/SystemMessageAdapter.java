/*
 * Shows one row per notice kind in the system message overview. convert fills a row from a
 * LastSystemItemMsg, and nameOf turns its type code into the row's title. updateItem swaps in a
 * newer message for the row of the same type, so only that row is rebound.
 */
package org.lornelia.MIAN.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.sk.weichat.util.TimeUtil;

import org.lornelia.MIAN.R;
import org.lornelia.MIAN.bean.LastSystemItemMsg;

/**
 * The overview of system messages: one row per kind (its type), with the kind's icon and name,
 * the latest text and time, and the unread count.
 */
public class SystemMessageAdapter extends BaseQuickAdapter<LastSystemItemMsg, BaseViewHolder> {
    public SystemMessageAdapter() {
        super(R.layout.item_system_last_message);
    }

    @Override
    protected void convert(BaseViewHolder helper, LastSystemItemMsg item) {
        helper.setImageResource(R.id.iv_icon, item.getIcon());
        helper.setText(R.id.tv_name, nameOf(item.getType()));
        helper.setText(R.id.tv_text, item.getText());
        // A time of 0 or less shows no time instead of a formatted one.
        helper.setText(R.id.tv_time, item.getTime() > 0 ? TimeUtil.formatTime(mContext, item.getTime()) : "");
        // The badge is hidden at zero unread, though its text is still set on each bind.
        helper.setGone(R.id.tv_unread, item.getUnReadSize() > 0);
        helper.setText(R.id.tv_unread, String.valueOf(item.getUnReadSize()));
    }

    /**
     * Maps a notice type to its title string. Any type not listed, such as 11 or 303, gets the
     * general notices title.
     */
    private static int nameOf(int type) {
        switch (type) {
            case 10:
                return R.string.system_msg_radio;
            case 12:
                return R.string.system_msg_income;
            case 301:
                return R.string.system_msg_likes;
            case 302:
                return R.string.system_msg_comments;
            case 305:
                return R.string.system_msg_joins;
            case 306:
                return R.string.system_msg_evaluations;
            case 307:
                return R.string.system_msg_applies;
            default:
                return R.string.system_msg_notices;
        }
    }

    /**
     * Replaces the row of the same type with the given message.
     */
    public void updateItem(LastSystemItemMsg message) {
        // Linear search over the rows. Only the first row of that type is replaced, and if no row
        // matches, nothing is added or changed.
        for (int i = 0; i < mData.size(); i++) {
            if (mData.get(i).getType() == message.getType()) {
                mData.set(i, message);
                // Rebinds only the changed row rather than the whole list.
                notifyItemChanged(i);
                return;
            }
        }
    }
}
