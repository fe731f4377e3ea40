/*
 * Handles taps on the member grid of the room info screen. onItemClick boxes the adapter arguments
 * into a join point and closure for ClickFilterAspect. onMemberItemSelected then reads the
 * activity's roomMode, displayMembers, members, group and selfMember to decide what the tapped
 * position means. The last two grid positions are action cells: the second-to-last opens
 * AddContactsActivity for a result, and the last shows a notice or opens member removal. Any other
 * position opens that member's UserInfoActivity.
 */
package com.sk.weichat.ui.message.multi;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.sk.weichat.bean.message.MucRoomMember;
import com.sk.weichat.data.LocalizedStrings;
import com.sk.weichat.ui.park.UserInfoActivity;
import com.sk.weichat.util.PreferenceUtil;

import java.util.ArrayList;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.runtime.internal.Conversions;
import org.aspectj.runtime.reflect.Factory;
import org.lornelia.MIAN.R;
import org.lornelia.MIAN.util.ClickFilterAspect;

class MemberItemClickListener implements AdapterView.OnItemClickListener {
    /**
     * Static part describing onItemClick with its four parameters, built once and reused for every
     * tap.
     */
    private static JoinPoint.StaticPart clickJoinPoint = null;
    final RoomInfoActivity activity;

    MemberItemClickListener(RoomInfoActivity activity) {
        this.activity = activity;
    }

    static {
        initJoinPoint();
    }

    private static void initJoinPoint() {
        Factory factory = new Factory("RoomInfoActivity.java", MemberItemClickListener.class);
        clickJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onItemClick", "com.sk.weichat.ui.message.multi.RoomInfoActivity$14", "android.widget.AdapterView:android.view.View:int:long", "parent:view:position:id", "", "void"), 517);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position and id are boxed through Conversions because join-point arguments are stored as
        // Objects.
        JoinPoint joinPoint = Factory.makeJP(clickJoinPoint, this, this, new Object[]{parent,
                view,
                Conversions.intObject(position),
                Conversions.longObject(id)});
        // The closure array holds the listener, the four item arguments, then the join point; this
        // order differs from the one-view listeners.
        MemberItemClickClosure memberItemClickClosure = new MemberItemClickClosure(new Object[]{this,
                parent,
                view,
                Conversions.intObject(position),
                Conversions.longObject(id),
                joinPoint});

        ClickFilterAspect aspectOf = ClickFilterAspect.getAspect();
        ProceedingJoinPoint proceedingJoinPoint = memberItemClickClosure.linkClosureAndJoinPoint(69648);
        aspectOf.aroundOnClick(proceedingJoinPoint);
    }

    static final void onMemberItemSelected(MemberItemClickListener listener, AdapterView<?> parent, View view, int position, long id, JoinPoint jp) {
        // In mode 1, inviting needs permission and profiles can be blocked. Mode 2 skips both
        // checks and adds removal. Any other roomMode value makes a tap do nothing.
        if (listener.activity.roomMode == 1) {
            // Example: with 7 entries in displayMembers, position 5 is the add cell, position 6 is
            // the last action cell, and positions 0 to 4 are members.
            if (position == listener.activity.displayMembers.size() - 2) {
                // add member
                if (listener.activity.group.getAllowInviteFriend() == 1
                        || listener.activity.selfMember.getRole() == 1
                        || listener.activity.selfMember.getRole() == 2) {
                    // This branch runs when the group allows friend invites (value 1) or the
                    // user's own role is 1 or 2. Anyone else gets the disabled-invite tip.
                    ArrayList<String> memberIds = new ArrayList<>();
                    // 获取已经加入群的用户
                    for (int i = 0; i < listener.activity.members.size() - 2; i++) {
                        // The loop reads members, not displayMembers, and stops at size() - 2, so
                        // the last two entries are left out. The ids collected are sent as a JSON
                        // array under "exist_ids".
                        memberIds.add(listener.activity.members.get(i).getUserId());
                    }
                    Intent intent = new Intent(listener.activity, AddContactsActivity.class);
                    intent.putExtra("roomId", listener.activity.roomInfo.getRoomId());
                    intent.putExtra("roomJid", listener.activity.roomJid);
                    intent.putExtra("roomName", listener.activity.roomNameText.getText().toString());
                    intent.putExtra("roomDes", listener.activity.roomDescText.getText().toString());
                    intent.putExtra("exist_ids", JSON.toJSONString(memberIds));
                    intent.putExtra("roomCreator", listener.activity.roomCreator);
                    intent.putExtra("isNeedVerify", listener.activity.needVerify);
                    // The result comes back to the activity with request code 1.
                    listener.activity.startActivityForResult(intent, 1);
                } else {
                    listener.activity.showTip(listener.activity.getString(R.string.tip_disable_invite));
                }
            } else if (position == listener.activity.displayMembers.size() - 1) {
                // In mode 1 the last cell only shows a localized toast and does not open removal.
                Toast.makeText(listener.activity, LocalizedStrings.getString("JXRoomMemberVC_NotAdminCannotDoThis"), Toast.LENGTH_SHORT).show();
            } else { // member click
                // Member profiles open only while the "is_send_card" preference for this room's
                // user id is true. When the preference is unset, it counts as true.
                if (PreferenceUtil.getBoolean(listener.activity.context,
                        "is_send_card" + listener.activity.roomInfo.getUserId(), true)) {
                    MucRoomMember roomMember = listener.activity.displayMembers.get(position);
                    // Null entries in displayMembers are skipped without feedback.
                    if (roomMember != null) {
                        Intent intent = new Intent(listener.activity, UserInfoActivity.class);
                        intent.putExtra("userId", roomMember.getUserId());
                        listener.activity.startActivity(intent);
                    }
                } else {
                    listener.activity.showTip(listener.activity.getString(R.string.tip_member_disable_privately_chat));
                }
            }
        } else if (listener.activity.roomMode == 2) {
            // The mode 2 add cell builds the same AddContactsActivity intent as mode 1, but with
            // no permission check.
            if (position == listener.activity.displayMembers.size() - 2) {
                // add member
                ArrayList<String> memberIds = new ArrayList<>();
                // 获取已经加入群的用户
                for (int i = 0; i < listener.activity.members.size() - 2; i++) {
                    memberIds.add(listener.activity.members.get(i).getUserId());
                }
                Intent intent = new Intent(listener.activity, AddContactsActivity.class);
                intent.putExtra("roomId", listener.activity.roomInfo.getRoomId());
                intent.putExtra("roomJid", listener.activity.roomJid);
                intent.putExtra("roomName", listener.activity.roomNameText.getText().toString());
                intent.putExtra("roomDes", listener.activity.roomDescText.getText().toString());
                intent.putExtra("exist_ids", JSON.toJSONString(memberIds));
                intent.putExtra("roomCreator", listener.activity.roomCreator);
                intent.putExtra("isNeedVerify", listener.activity.needVerify);
                listener.activity.startActivityForResult(intent, 1);
            } else if (position == listener.activity.displayMembers.size() - 1) {
                // remove member
                Intent intent = new Intent(listener.activity.context, GroupMoreFeaturesActivity.class);
                // The removal screen is GroupMoreFeaturesActivity with isDelete set to true. Here
                // group is used without a null check.
                intent.putExtra("roomId", listener.activity.group.getId());
                intent.putExtra("isDelete", true);
                listener.activity.startActivity(intent);
            } else { // member click
                // In mode 2, tapping a member always opens the profile, because the preference
                // check is not made.
                MucRoomMember member = listener.activity.displayMembers.get(position);
                if (member != null) {
                    Intent intent = new Intent(listener.activity, UserInfoActivity.class);
                    intent.putExtra("userId", member.getUserId());
                    listener.activity.startActivity(intent);
                }
            }
        }
    }
}
