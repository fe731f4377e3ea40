/*
 * Closes LocalVideoActivity when its back button is tapped. onClick wraps the listener, the view
 * and a fresh join point in a LocalVideoBackClickClosure for ClickFilterAspect. onClickAroundBody
 * is reached only through that closure and just calls finish.
 */
package com.sk.weichat.ui.me;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;
import org.lornelia.MIAN.util.ClickFilterAspect;

/**
 * The local videos' back button.
 */
class LocalVideoBackClickListener implements View.OnClickListener {
    /**
     * Made once in the static block. Every click builds its own join point from it.
     */
    private static JoinPoint.StaticPart joinPoint;

    final LocalVideoActivity activity;

    LocalVideoBackClickListener(LocalVideoActivity activity) {
        this.activity = activity;
    }

    static {
        Factory factory = new Factory("LocalVideoActivity.java", LocalVideoBackClickListener.class);
        joinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick",
                "com.sk.weichat.ui.me.LocalVideoBackClickListener", "android.view.View", "view", "", "void"), 42);
    }

    // The click runs onClickAroundBody through the click-filter aspect.
    @Override
    public void onClick(View view) {
        // The listener is both the this and the target of the join point, and the view is its one
        // argument.
        JoinPoint jp = Factory.makeJP(joinPoint, this, this, view);
        ClickFilterAspect.getAspect().aroundOnClick(new LocalVideoBackClickClosure(new Object[]{this, view, jp}).linkClosureAndJoinPoint(69648));
    }

    static final void onClickAroundBody(LocalVideoBackClickListener listener, View view, JoinPoint joinPoint) {
        listener.activity.finish();
    }
}
