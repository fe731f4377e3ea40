/*
 * Saves the new-message vibration switch whenever it is tapped. onClick gives ClickFilterAspect a
 * SetConfigVibrationClickClosure built from the listener, view and a fresh join point.
 * onClickAroundBody is reached only through that closure and calls saveSetting.
 */
package com.sk.weichat.ui.me;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;
import org.lornelia.MIAN.util.ClickFilterAspect;

/**
 * The vibration switch: saves its new state.
 */
class SetConfigVibrationClickListener implements View.OnClickListener {
    /**
     * Built once in the static block and shared by every click.
     */
    private static JoinPoint.StaticPart joinPoint;

    final SetConfigActivity activity;

    SetConfigVibrationClickListener(SetConfigActivity activity) {
        this.activity = activity;
    }

    static {
        Factory factory = new Factory("SetConfigActivity.java", SetConfigVibrationClickListener.class);
        joinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick",
                "com.sk.weichat.ui.me.SetConfigVibrationClickListener", "android.view.View", "view", "", "void"), 47);
    }

    // The click runs onClickAroundBody through the click-filter aspect.
    @Override
    public void onClick(View view) {
        JoinPoint jp = Factory.makeJP(joinPoint, this, this, view);
        ClickFilterAspect.getAspect().aroundOnClick(new SetConfigVibrationClickClosure(new Object[]{this, view, jp}).linkClosureAndJoinPoint(69648));
    }

    static final void onClickAroundBody(SetConfigVibrationClickListener listener, View view, JoinPoint joinPoint) {
        // The switch has already flipped when this runs, so isChecked is the new state, sent as 1
        // or 0. A refused or failed save makes showSettings flip it back.
        listener.activity.saveSetting("isVibration", listener.activity.vibrationSwitch.isChecked() ? "1" : "0");
    }
}
