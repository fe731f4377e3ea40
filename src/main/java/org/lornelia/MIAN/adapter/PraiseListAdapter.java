/*
 * Binds each PraiseBean into an item_praiselist row with the nickname, the avatar and one badge.
 */
package org.lornelia.MIAN.adapter;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.sk.weichat.helper.AvatarLoader;

import org.lornelia.MIAN.R;
import org.lornelia.MIAN.bean.PraiseBean;

public class PraiseListAdapter extends BaseQuickAdapter<PraiseBean, BaseViewHolder> {
    public PraiseListAdapter() {
        super(R.layout.item_praiselist);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, PraiseBean item) {
        helper.setText(R.id.tv_nick_name, item.getNickname());
        AvatarLoader.getInstance().displayAvatar(mContext, String.valueOf(item.getUserId()), helper.getView(R.id.iv_avatar), false, true);
        // The badge is chosen by priority: vip 1 first, then goddess 1, then the face
        // certification badge. Every branch sets an image, so a recycled row always drops its old
        // badge.
        if (item.getVip() == 1) {
            helper.setImageResource(R.id.item_lab_park, R.drawable.my_set_yuer);
        } else if(item.getIsGoddess()==1){
            helper.setImageResource(R.id.item_lab_park, R.mipmap.ic_goddess_certification_badge);
        }else {
            helper.setImageResource(R.id.item_lab_park, R.drawable.ic_face_certification_badge);
        }
    }
}
