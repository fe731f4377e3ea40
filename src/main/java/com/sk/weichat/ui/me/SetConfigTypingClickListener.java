/*
 * Saves the typing-indicator switch whenever it is tapped. onClick gives ClickFilterAspect a
 * SetConfigTypingClickClosure built from the listener, view and a fresh join point.
 * onClickAroundBody is reached only through that closure and calls saveSetting.
 */
package com.sk.weichat.ui.me;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;
import org.lornelia.MIAN.util.ClickFilterAspect;

/**
 * The typing switch: saves its new state.
 */
class SetConfigTypingClickListener implements View.OnClickListener {
    /**
     * Built once in the static block and shared by every click.
     */
    private static JoinPoint.StaticPart joinPoint;

    final SetConfigActivity activity;

    SetConfigTypingClickListener(SetConfigActivity activity) {
        this.activity = activity;
    }

    static {
        Factory factory = new Factory("SetConfigActivity.java", SetConfigTypingClickListener.class);
        joinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick",
                "com.sk.weichat.ui.me.SetConfigTypingClickListener", "android.view.View", "view", "", "void"), 49);
    }

    // The click runs onClickAroundBody through the click-filter aspect.
    @Override
    public void onClick(View view) {
        JoinPoint jp = Factory.makeJP(joinPoint, this, this, view);
        ClickFilterAspect.getAspect().aroundOnClick(new SetConfigTypingClickClosure(new Object[]{this, view, jp}).linkClosureAndJoinPoint(69648));
    }

    static final void onClickAroundBody(SetConfigTypingClickListener listener, View view, JoinPoint joinPoint) {
        // A Switch has already flipped when its click listener runs, so isChecked is the new
        // state, sent as 1 or 0. If saving fails, showSettings flips it back.
        listener.activity.saveSetting("isTyping", listener.activity.typingSwitch.isChecked() ? "1" : "0");
    }
}
