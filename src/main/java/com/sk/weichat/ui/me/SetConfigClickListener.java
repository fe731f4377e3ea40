package com.sk.weichat.ui.me;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;
import org.lornelia.MIAN.util.ClickFilterAspect;

/**
 * The chat settings' back button.
 */
class SetConfigClickListener implements View.OnClickListener {
    private static JoinPoint.StaticPart joinPoint;

    final SetConfigActivity activity;

    SetConfigClickListener(SetConfigActivity activity) {
        this.activity = activity;
    }

    static {
        Factory factory = new Factory("SetConfigActivity.java", SetConfigClickListener.class);
        joinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick",
                "com.sk.weichat.ui.me.SetConfigClickListener", "android.view.View", "view", "", "void"), 45);
    }

    // The click runs onClickAroundBody through the click-filter aspect.
    @Override
    public void onClick(View view) {
        JoinPoint jp = Factory.makeJP(joinPoint, this, this, view);
        ClickFilterAspect.getAspect().aroundOnClick(new SetConfigClickClosure(new Object[]{this, view, jp}).linkClosureAndJoinPoint(69648));
    }

    static final void onClickAroundBody(SetConfigClickListener listener, View view, JoinPoint joinPoint) {
        listener.activity.finish();
    }
}
