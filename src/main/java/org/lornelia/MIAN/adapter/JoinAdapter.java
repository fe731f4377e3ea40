/*
 * Binds Join entries to rows that show the user's avatar, nickname, image, formatted time, a
 * contact label and a badge. Avatar, image, contact and report are registered as clickable
 * children. The contact label depends on the sex field, which onCreateViewHolder reads from the
 * logged-in user of the hosting activity. RecyclerView creates a holder before it binds that
 * holder, so sex is set before convert first reads it.
 */
package org.lornelia.MIAN.adapter;

import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.sk.weichat.helper.AvatarLoader;
import com.sk.weichat.ui.base.BaseLoginActivity;
import com.sk.weichat.util.TimeUtil;

import org.lornelia.MIAN.R;
import org.lornelia.MIAN.bean.Join;
import org.lornelia.MIAN.util.GlideLoader;

public class JoinAdapter extends BaseQuickAdapter<Join, BaseViewHolder> {
    public JoinAdapter() {
        super(R.layout.item_join);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, Join join) {
        AvatarLoader.getInstance().displayAvatar(mContext, String.valueOf(join.getUserId()), (ImageView) helper.getView(R.id.iv_avatar), false, true);
        helper.setText(R.id.tv_nick_name, join.getNickname());
        GlideLoader.loadImage(mContext, join.getImage(), null, (ImageView) helper.getView(R.id.iv_image));
        helper.setText(R.id.tv_time, TimeUtil.formatTime(mContext, join.getTime()));
        // A sex of 0 gives "联系他" (contact him), and any other value gives "联系她" (contact her).
        helper.setText(R.id.tv_contact, String.format("联系%s", sex == 0 ? "他" : "她"));
        helper.addOnClickListener(new int[]{R.id.iv_avatar});
        helper.addOnClickListener(new int[]{R.id.iv_image});
        helper.addOnClickListener(new int[]{R.id.tv_contact});
        helper.addOnClickListener(new int[]{R.id.tv_report});
        // Badge precedence is VIP first, then goddess, then the face-certification badge. Each
        // branch sets an image, so a recycled row never keeps the previous user's badge.
        if (join.getVip() == 1) {
            helper.setImageResource(R.id.item_lab_park, R.drawable.ic_vipbadge);
        } else {
            if (join.getIsGoddess() == 1) {
                //女神勋章
                helper.setImageResource(R.id.item_lab_park, R.mipmap.ic_goddess_certification_badge);
            } else {
                helper.setImageResource(R.id.item_lab_park, R.drawable.ic_face_certification_badge);
            }
        }
    }

    /**
     * Holds the logged-in user's sex, refreshed each time a holder is created. It is shared by all
     * rows and does not vary per item.
     */
    private int sex;

    @NonNull
    @Override
    public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        BaseViewHolder helper = super.onCreateViewHolder(parent, viewType);
        // mContext must be a BaseLoginActivity, or the cast throws ClassCastException when the
        // first row is created.
        sex = ((BaseLoginActivity) mContext).getSelf().getSex();
        return helper;
    }
}
