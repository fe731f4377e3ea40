/*
 * Shows each Member from the base list adapter's data as a grid cell that holds only an avatar,
 * loaded by the member's user id through AvatarLoader.
 */
package com.sk.weichat.ui.live.gift;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.sk.weichat.util.BaseListAdapter;
import com.sk.weichat.helper.AvatarLoader;
import com.sk.weichat.ui.live.bean.Member;

import org.lornelia.MIAN.R;

public class MemberGridAdapter extends BaseListAdapter<Member> {

    private Context context;

    public MemberGridAdapter(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        MemberViewHolder holder;

        if (view == null) {
            holder = new MemberViewHolder();
            // Passing the parent with false keeps the layout's own size parameters without
            // attaching the view, since the AdapterView attaches it itself.
            view = inflater.inflate(R.layout.item_menber, parent, false);
            holder.avatar = view.findViewById(R.id.avatar);
            view.setTag(holder);
        } else {
            holder = (MemberViewHolder) view.getTag();
        }

        Member member = data.get(position);
        // The avatar is bound on every call, whether the cell is new or reused, so a recycled cell
        // never keeps the previous member's image.
        AvatarLoader.getInstance().displayAvatar(context, String.valueOf(member.getUserId()), holder.avatar, true, true);

        return view;
    }

    class MemberViewHolder {
        ImageView avatar;
    }

}
