/*
 * Closes SetConfigActivity when its back button is tapped. onClick wraps the listener, the view
 * and a fresh join point in a SetConfigBackClickClosure for ClickFilterAspect. onClickAroundBody
 * is reached only through that closure and calls finish.
 */
package com.sk.weichat.ui.me;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;
import org.lornelia.MIAN.util.ClickFilterAspect;

/**
 * The chat settings' back button.
 */
class SetConfigBackClickListener implements View.OnClickListener {
    /**
     * Made once in the static block and reused by every click.
     */
    private static JoinPoint.StaticPart joinPoint;

    final SetConfigActivity activity;

    SetConfigBackClickListener(SetConfigActivity activity) {
        this.activity = activity;
    }

    static {
        Factory factory = new Factory("SetConfigActivity.java", SetConfigBackClickListener.class);
        joinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick",
                "com.sk.weichat.ui.me.SetConfigBackClickListener", "android.view.View", "view", "", "void"), 45);
    }

    // The click runs onClickAroundBody through the click-filter aspect.
    @Override
    public void onClick(View view) {
        // The listener is both the this and the target of the join point, and the view is its only
        // argument.
        JoinPoint jp = Factory.makeJP(joinPoint, this, this, view);
        ClickFilterAspect.getAspect().aroundOnClick(new SetConfigBackClickClosure(new Object[]{this, view, jp}).linkClosureAndJoinPoint(69648));
    }

    static final void onClickAroundBody(SetConfigBackClickListener listener, View view, JoinPoint joinPoint) {
        listener.activity.finish();
    }
}
