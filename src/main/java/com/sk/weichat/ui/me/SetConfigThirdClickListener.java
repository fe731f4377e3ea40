package com.sk.weichat.ui.me;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;
import org.lornelia.MIAN.util.ClickFilterAspect;

/**
 * The typing switch: saves its new state.
 */
class SetConfigThirdClickListener implements View.OnClickListener {
    private static JoinPoint.StaticPart joinPoint;

    final SetConfigActivity activity;

    SetConfigThirdClickListener(SetConfigActivity activity) {
        this.activity = activity;
    }

    static {
        Factory factory = new Factory("SetConfigActivity.java", SetConfigThirdClickListener.class);
        joinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick",
                "com.sk.weichat.ui.me.SetConfigThirdClickListener", "android.view.View", "view", "", "void"), 49);
    }

    // The click runs onClickAroundBody through the click-filter aspect.
    @Override
    public void onClick(View view) {
        JoinPoint jp = Factory.makeJP(joinPoint, this, this, view);
        ClickFilterAspect.getAspect().aroundOnClick(new SetConfigThirdClickClosure(new Object[]{this, view, jp}).linkClosureAndJoinPoint(69648));
    }

    static final void onClickAroundBody(SetConfigThirdClickListener listener, View view, JoinPoint joinPoint) {
        listener.activity.saveSetting("isTyping", listener.activity.typingSwitch.isChecked() ? "1" : "0");
    }
}
