/*
 * Lets the room owner disband the room, and any other member leave it. After a click passes
 * through ClickFilterAspect, disbandOrExitRoom chooses a confirmation tip and a server URL by
 * comparing the group's owner id with the logged-in user. It then hands the tip, the URL and a
 * parameter map to RoomInfoActivity.submitRoomAction.
 */
package com.sk.weichat.ui.message.multi;

import android.view.View;

import java.util.HashMap;
import java.util.Map;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.runtime.reflect.Factory;
import org.lornelia.MIAN.R;
import org.lornelia.MIAN.util.ClickFilterAspect;

class ExitRoomClickListener implements View.OnClickListener {
    /**
     * Shared by all instances and filled once by the static initializer before any click.
     */
    private static JoinPoint.StaticPart clickJoinPoint = null;
    final RoomInfoActivity activity;

    ExitRoomClickListener(RoomInfoActivity activity) {
        this.activity = activity;
    }

    static {
        initJoinPoint();
    }

    private static void initJoinPoint() {
        Factory factory = new Factory("RoomInfoActivity.java", ExitRoomClickListener.class);
        clickJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.sk.weichat.ui.message.multi.RoomInfoActivity$13", "android.view.View", "v", "", "void"), 493);
    }

    @Override
    public void onClick(View v) {
        JoinPoint joinPoint = Factory.makeJP(clickJoinPoint, this, this, v);
        ExitRoomClickClosure exitRoomClickClosure = new ExitRoomClickClosure(new Object[]{this, v, joinPoint});
        ClickFilterAspect aspectOf = ClickFilterAspect.getAspect();
        ProceedingJoinPoint proceedingJoinPoint = exitRoomClickClosure.linkClosureAndJoinPoint(69648);
        aspectOf.aroundOnClick(proceedingJoinPoint);
    }

    /**
     * Nothing happens until the activity's group is loaded. After that check, coreManager and
     * roomInfo are used without null checks of their own.
     */
    static final void disbandOrExitRoom(ExitRoomClickListener listener, View view, JoinPoint jp) {
        // 群主解散群，其他成员退出群
        if (listener.activity.group == null) {
            return;
        }
        Map<String, String> params = new HashMap<>();
        // The access token and room id are sent in both cases.
        params.put("access_token", listener.activity.coreManager.getSelfStatus().accessToken);
        params.put("roomId", listener.activity.roomInfo.getRoomId());
        String tip;
        String leaveRoomUrl;
        // Example: if the group's user id is "u1" and the login is "u1", this is the disband path
        // using roomDeleteUrl. If the login is "u2", the member-delete URL is used, with userId
        // "u2".
        if (listener.activity.group.getUserId().equals(listener.activity.loginUserId)) {
            tip = listener.activity.getString(R.string.tip_disband);
            leaveRoomUrl = listener.activity.coreManager.getConfig().roomDeleteUrl;
        } else {
            // Only the leave request names a user, and that user is always the logged-in one.
            params.put("userId", listener.activity.loginUserId);
            tip = listener.activity.getString(R.string.tip_exit);
            leaveRoomUrl = listener.activity.coreManager.getConfig().roomMemberDeleteUrl;
        }

        listener.activity.submitRoomAction(tip, leaveRoomUrl, params);
    }
}
