/*
 * Opens the group settings screen, GroupMoreFeaturesActivity, for the current room. onClick routes
 * the click through ClickFilterAspect as a join point and closure. openGroupMoreFeatures does the
 * navigation once the activity's group has been loaded.
 */
package com.sk.weichat.ui.message.multi;

import android.content.Intent;
import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.runtime.reflect.Factory;
import org.lornelia.MIAN.util.ClickFilterAspect;

class GroupMoreClickListener implements View.OnClickListener {
    /**
     * Created once per class load in initJoinPoint and shared by all listener instances.
     */
    private static JoinPoint.StaticPart clickJoinPoint = null;
    final RoomInfoActivity activity;

    GroupMoreClickListener(RoomInfoActivity activity) {
        this.activity = activity;
    }

    static {
        initJoinPoint();
    }

    private static void initJoinPoint() {
        Factory factory = new Factory("RoomInfoActivity.java", GroupMoreClickListener.class);
        clickJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.sk.weichat.ui.message.multi.RoomInfoActivity$4", "android.view.View", "v", "", "void"), 351);
    }

    @Override
    public void onClick(View v) {
        // This join point records the clicked view, with the listener as both this and target.
        JoinPoint joinPoint = Factory.makeJP(clickJoinPoint, this, this, v);
        GroupMoreClickClosure groupMoreClickClosure = new GroupMoreClickClosure(new Object[]{this, v, joinPoint});
        ClickFilterAspect aspectOf = ClickFilterAspect.getAspect();
        // The closure goes to the aspect's around advice, and onClick does not call
        // openGroupMoreFeatures itself.
        ProceedingJoinPoint proceedingJoinPoint = groupMoreClickClosure.linkClosureAndJoinPoint(69648);
        aspectOf.aroundOnClick(proceedingJoinPoint);
    }

    static final void openGroupMoreFeatures(GroupMoreClickListener listener, View view, JoinPoint jp) {
        // If group has not been loaded yet, the click is silently ignored.
        if (listener.activity.group != null) {
            // 跳转群设置
            Intent intent = new Intent(listener.activity.context, GroupMoreFeaturesActivity.class);
            // The "roomId" extra holds group.getId(), not roomInfo.getRoomId().
            intent.putExtra("roomId", listener.activity.group.getId());
            listener.activity.startActivity(intent);
        }
    }
}
