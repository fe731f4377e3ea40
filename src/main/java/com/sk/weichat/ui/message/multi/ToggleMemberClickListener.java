package com.sk.weichat.ui.message.multi;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.runtime.reflect.Factory;
import org.lornelia.MIAN.R;
import org.lornelia.MIAN.util.ClickFilterAspect;

/**
 * Expands or collapses the member area of the room info screen. A click is passed to
 * ClickFilterAspect as a join point and closure. toggleMemberVisibility then flips memberToggle
 * and swaps memberToggleIcon's background so that it shows the action the next tap will take.
 */
class ToggleMemberClickListener implements View.OnClickListener {
    /**
     * Static join-point part, filled once when the class loads and shared by all instances.
     */
    private static JoinPoint.StaticPart clickJoinPoint = null;
    final RoomInfoActivity activity;

    ToggleMemberClickListener(RoomInfoActivity activity) {
        this.activity = activity;
    }

    static {
        initJoinPoint();
    }

    private static void initJoinPoint() {
        Factory factory = new Factory("RoomInfoActivity.java", ToggleMemberClickListener.class);
        clickJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.sk.weichat.ui.message.multi.RoomInfoActivity$5", "android.view.View", "v", "", "void"), 362);
    }

    @Override
    public void onClick(View v) {
        // Only the view is recorded as an argument, with the listener as both this and target.
        JoinPoint joinPoint = Factory.makeJP(clickJoinPoint, this, this, v);

        ToggleMemberClickClosure toggleMemberClickClosure = new ToggleMemberClickClosure(new Object[]{this, v, joinPoint});
        ClickFilterAspect aspectOf = ClickFilterAspect.getAspect();
        // The closure goes to the aspect's around advice, and onClick never calls
        // toggleMemberVisibility itself.
        ProceedingJoinPoint proceedingJoinPoint = toggleMemberClickClosure.linkClosureAndJoinPoint(69648);
        aspectOf.aroundOnClick(proceedingJoinPoint);
    }

    static final void toggleMemberVisibility(ToggleMemberClickListener listener, View view, JoinPoint jp) {
        // The current state is read from memberToggle on every call, so nothing here keeps its own
        // flag that could drift.
        if (listener.activity.memberToggle.isExpanded()) {
            listener.activity.memberToggle.collapse();
            // When collapsed, the icon shows open_member.
            listener.activity.memberToggleIcon.setBackgroundResource(R.drawable.open_member);
        } else {
            listener.activity.memberToggle.expand();
            // When expanded, the icon shows close_member.
            listener.activity.memberToggleIcon.setBackgroundResource(R.drawable.close_member);
        }
    }
}
