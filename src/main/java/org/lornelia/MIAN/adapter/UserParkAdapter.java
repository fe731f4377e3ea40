/*
 * Binds User entries to nearby-user cards in either a list or a grid layout, chosen per item by
 * its item type; setAllItemType rewrites that type for every user at once. convert fills the
 * avatar, name, photo count and optional labels, and toggles badge views from the user's flags. It
 * also shows a data-permission label whose text and selected state follow dataPermission. The GPS
 * check relies on locationManager, which onCreateViewHolder fetches before any bind.
 */
package org.lornelia.MIAN.adapter;

import android.content.Context;
import android.location.LocationManager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.sk.weichat.bean.User;
import com.sk.weichat.data.chat.ModifyTimeCache;
import com.sk.weichat.helper.AvatarLoader;
import com.sk.weichat.util.UserDisplayUtil;

import java.util.List;

import org.lornelia.MIAN.R;

public class UserParkAdapter extends BaseMultiItemQuickAdapter<User, BaseViewHolder> {

    /**
     * The constructor maps these values to item_park for list rows and item_grid_park for grid
     * rows.
     */
    public static final int TYPE_PARK = 1;
    public static final int TYPE_GRID_PARK = 2;

    public UserParkAdapter(List<User> data) {
        super(data);
        // 附近 item 类型
        addItemType(TYPE_PARK, R.layout.item_park);
        addItemType(TYPE_GRID_PARK, R.layout.item_grid_park);
    }

    // 附近-列表模式/网格模式切换
    public void setAllItemType(int itemType) {
        // The loop changes the type stored in each User, so the choice persists in the shared data
        // list. The full refresh then lets RecyclerView recreate rows with the matching layout.
        for (User user : mData) {
            user.setItemType(itemType);
        }
        notifyDataSetChanged();
    }

    @Override
    protected void convert(BaseViewHolder helper, User s) {
        // A cached value of "0" is treated as nothing stored, so only the first modify time seen
        // for a user is saved and later binds leave it alone.
        if (ModifyTimeCache.getInstance().getModifyTime(s.getUserId()).equals("0")) {
            ModifyTimeCache.getInstance().saveModifyTime(s.getUserId(), s.getModifyTime());
        }

        AvatarLoader.getInstance().displayAvatar(mContext, String.valueOf(s.getUserId()), (ImageView) helper.getView(R.id.item_head_park),true,false);
        helper.setText(R.id.item_name_park, s.getNickName());
        helper.setText(R.id.item_pic_count_park, String.valueOf(s.getPhotoCnt()));
        setTextOrHide((TextView) helper.getView(R.id.item_lab1_park), s.getCityName());
        setTextOrHide((TextView) helper.getView(R.id.item_lab2_park), UserDisplayUtil.getProfileLabel(mContext, s));
        setTextOrHide((TextView) helper.getView(R.id.item_lab3_park), s.getOccupation());

        // With GPS off, the distance label is forced visible with the "unknown" text. With GPS on,
        // an empty distance hides the label through setTextOrHide.
        if (!locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            helper.setGone(R.id.item_lab_bottom_1_park, true);
            helper.setText(R.id.item_lab_bottom_1_park, mContext.getString(R.string.unknown));
        } else {
            setTextOrHide((TextView) helper.getView(R.id.item_lab_bottom_1_park), UserDisplayUtil.getDistance(s));
        }
        setTextOrHide((TextView) helper.getView(R.id.item_lab_bottom_2_park), UserDisplayUtil.getOnlineLabel(mContext, s));
        // The online label is selected only when settings exist, showLastLoginTime is 1 and
        // onlinestate is 1. A null settings object short-circuits to not selected.
        helper.getView(R.id.item_lab_bottom_2_park).setSelected(s.getSettings() != null && s.getSettings().getShowLastLoginTime() == 1 && s.getOnlinestate() == 1);
        helper.addOnClickListener(new int[]{R.id.item_favorite_park});

        // An isPeople of 1 shows item_lab_authenticity_park, and also shows item_lab_park only
        // when isGoddess is 1. Any other isPeople value hides both, whatever isGoddess is.
        if (s.getIsPeople() == 1) {
            helper.setGone(R.id.item_lab_authenticity_park, true);
            if (s.getIsGoddess() == 1) {
                helper.setGone(R.id.item_lab_park, true);
            } else {
                helper.setGone(R.id.item_lab_park, false);
            }
        } else {
            helper.setGone(R.id.item_lab_park, false);
            helper.setGone(R.id.item_lab_authenticity_park, false);
        }

        // The VIP badge appears only for sex 1 with a nonzero vip, so users of any other sex never
        // show it.
        if (s.getSex() == 1 && s.getVip() != 0) {
            helper.setGone(R.id.item_lab_vip_park, true);
        } else {
            helper.setGone(R.id.item_lab_vip_park, false);
        }
        // 显示是否是富豪
        if (s.getRicher() == 1) {
            helper.setGone(R.id.item_lab_richer, true);
        } else {
            helper.setGone(R.id.item_lab_richer, false);
        }
        // 显示是否是艺人
        if (s.getStar() == 1) {
            helper.setGone(R.id.item_lab_start, true);
            if (s.getSex() == 1) {
                helper.setImageResource(R.id.item_lab_start, R.drawable.shenshi);
            } else {
                helper.setImageResource(R.id.item_lab_start, R.drawable.shunv);
            }
        } else if (s.getStar() == 2) {
            helper.setGone(R.id.item_lab_start, true);
            helper.setImageResource(R.id.item_lab_start, R.drawable.mingyuan);
        } else {
            // Star values other than 1 and 2 use setVisible(false), which makes the view INVISIBLE
            // and keeps its space, unlike the GONE used by the other badges.
            helper.setVisible(R.id.item_lab_start, false);
        }

        // view_divider is toggled only for list rows; grid rows leave it untouched.
        if (helper.getItemViewType() == TYPE_PARK) {
            helper.setGone(R.id.view_divider, s.getDataPermission() > 0);
        }
        // Any positive dataPermission shows ll_label_3. Values 2 and 4 also put the label, its
        // icon and its text into the selected state.
        helper.setGone(R.id.ll_label_3, s.getDataPermission() > 0);
        helper.getView(R.id.ll_label_3).setSelected(s.getDataPermission() == 2 || s.getDataPermission() == 4);
        helper.getView(R.id.iv_label_3).setSelected(s.getDataPermission() == 2 || s.getDataPermission() == 4);
        helper.getView(R.id.tv_label_3).setSelected(s.getDataPermission() == 2 || s.getDataPermission() == 4);

        // A value of 1 chooses one text, 2 or 4 another, and 3 a third. Any other value, including
        // a positive one such as 5, leaves the text the recycled view last had.
        if (s.getDataPermission() == 1) {
            helper.setText(R.id.tv_label_3, mContext.getString(R.string.apply_browse));
        } else if (s.getDataPermission() == 2 || s.getDataPermission() == 4) {
            helper.setText(R.id.tv_label_3, mContext.getString(R.string.pay_photo_album));
        } else if (s.getDataPermission() == 3) {
            helper.setText(R.id.tv_label_3, mContext.getString(R.string.have_passed));
        }
    }

    private LocationManager locationManager;

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        BaseViewHolder helper = super.onCreateViewHolder(parent, viewType);

        // The system service is looked up again for each created holder and shared by all rows
        // through this field.
        locationManager = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);

        return helper;
    }

    /**
     * Null or empty text hides the view with GONE. Otherwise the view is made VISIBLE before its
     * text is set, so a label hidden for an earlier item reappears when the row is recycled.
     */
    private void setTextOrHide(TextView textView, String text) {
        if (TextUtils.isEmpty(text)) {
            textView.setVisibility(View.GONE);
        } else {
            textView.setVisibility(View.VISIBLE);
            textView.setText(text);
        }
    }
}
