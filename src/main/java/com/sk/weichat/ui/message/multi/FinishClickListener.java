/*
 * Closes the room info screen. A click becomes a join point and closure for ClickFilterAspect, and
 * finishActivity calls finish on the RoomInfoActivity given to the constructor.
 */
package com.sk.weichat.ui.message.multi;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.runtime.reflect.Factory;
import org.lornelia.MIAN.util.ClickFilterAspect;

class FinishClickListener implements View.OnClickListener {
    /**
     * Static join-point part, built once when the class loads and reused for every click.
     */
    private static JoinPoint.StaticPart clickJoinPoint = null;
    final RoomInfoActivity activity;

    FinishClickListener(RoomInfoActivity activity) {
        this.activity = activity;
    }

    static {
        initJoinPoint();
    }

    private static void initJoinPoint() {
        Factory factory = new Factory("RoomInfoActivity.java", FinishClickListener.class);
        clickJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.sk.weichat.ui.message.multi.RoomInfoActivity$3", "android.view.View", "v", "", "void"), 260);
    }

    @Override
    public void onClick(View v) {
        // The view is the single argument recorded, and the listener is both this and target.
        JoinPoint joinPoint = Factory.makeJP(clickJoinPoint, this, this, v);
        FinishClickClosure finishClickClosure = new FinishClickClosure(new Object[]{this, v, joinPoint});
        ClickFilterAspect aspectOf = ClickFilterAspect.getAspect();
        // The closure is handed to the aspect's around advice, and onClick never calls
        // finishActivity directly.
        ProceedingJoinPoint proceedingJoinPoint = finishClickClosure.linkClosureAndJoinPoint(69648);
        aspectOf.aroundOnClick(proceedingJoinPoint);
    }

    /**
     * The view and join point are unused; only the activity reference matters.
     */
    static final void finishActivity(FinishClickListener listener, View view, JoinPoint jp) {
        listener.activity.finish();
    }
}
