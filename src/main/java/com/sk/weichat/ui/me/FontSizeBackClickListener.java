/*
 * Handles the font size screen's back button: each click is wrapped in a join point and a
 * FontSizeBackClickClosure and given to ClickFilterAspect, and if the aspect proceeds,
 * onClickAroundBody finishes the activity without storing anything.
 */
package com.sk.weichat.ui.me;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;
import org.lornelia.MIAN.util.ClickFilterAspect;

/**
 * The font size screen's back button: leaves without keeping the size tried.
 */
class FontSizeBackClickListener implements View.OnClickListener {
    /**
     * Built once in the static block and reused to create each click's join point.
     */
    private static JoinPoint.StaticPart joinPoint;

    final FontSizeActivity activity;

    FontSizeBackClickListener(FontSizeActivity activity) {
        this.activity = activity;
    }

    static {
        // The factory names the activity's source file, because the button belongs to that screen.
        Factory factory = new Factory("FontSizeActivity.java", FontSizeBackClickListener.class);
        joinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick",
                "com.sk.weichat.ui.me.FontSizeBackClickListener", "android.view.View", "view", "", "void"), 33);
    }

    // The click runs onClickAroundBody through the click-filter aspect.
    @Override
    public void onClick(View view) {
        JoinPoint jp = Factory.makeJP(joinPoint, this, this, view);
        // The array order must match what FontSizeBackClickClosure reads: listener, view, join
        // point.
        ClickFilterAspect.getAspect().aroundOnClick(new FontSizeBackClickClosure(new Object[]{this, view, jp}).linkClosureAndJoinPoint(69648));
    }

    static final void onClickAroundBody(FontSizeBackClickListener listener, View view, JoinPoint joinPoint) {
        // Only finishes the screen, so the stored size stays as it was.
        listener.activity.finish();
    }
}
