/*
 * Shows up to 16 like avatars, each with a fl_album child click. When there are more likes, the
 * last visible cell carries a +N overlay.
 */
package org.lornelia.MIAN.adapter;

import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.sk.weichat.helper.AvatarLoader;

import java.util.List;

import org.lornelia.MIAN.R;
import org.lornelia.MIAN.bean.PraiseBean;

public class PraiseAvatarAdapter extends BaseQuickAdapter<PraiseBean, BaseViewHolder> {

    /**
     * This caps both the item count and the index of the cell that shows the overflow overlay.
     */
    private final int maxDisplayCount = 16;

    public PraiseAvatarAdapter(@Nullable List<PraiseBean> data) {
        super(R.layout.item_praise, data);
    }

    @Override
    public int getItemCount() {
        Log.e("getItemCount", "getItemCount is call");

        // With more than 16 likes the count is fixed at 16, so later entries are never bound.
        // Otherwise the base count is used.
        if (getData().size() > maxDisplayCount) {
            return maxDisplayCount;
        }
        return super.getItemCount();
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, PraiseBean item) {
        AvatarLoader.getInstance().displayAvatar(mContext, String.valueOf(item.getUserId()), helper.getView(R.id.iv_avatar), false, true);
        // With 20 likes, position 15 shows +5 (20 - 16 + 1). That covers the four hidden likes
        // plus the one under the overlay.
        if (getData().size() > maxDisplayCount && helper.getAdapterPosition() == (maxDisplayCount - 1)) {
            helper.setGone(R.id.iv_bg, true);
            helper.setGone(R.id.tv_num, true);
            helper.setText(R.id.tv_num, "+" + (getData().size() - maxDisplayCount + 1));
        } else {
            // Every other cell hides the overlay, so a recycled cell does not keep it.
            helper.setGone(R.id.iv_bg, false);
            helper.setGone(R.id.tv_num, false);
        }
        helper.addOnClickListener(new int[]{R.id.fl_album});
    }
}
