/*
 * Closes the owning AboutActivity when the title-bar back view is clicked. onClick builds a join
 * point from the static part set up in the class initializer, wraps the listener, view and join
 * point in a closure, and passes it to ClickFilterAspect.aroundOnClick.
 */
package com.sk.weichat.ui.me;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.lornelia.MIAN.util.ClickFilterAspect;

class FinishClickListener implements View.OnClickListener {
    // The click is routed through the aspect's around advice, which invokes finishActivity
    @Override
    public void onClick(View v) {
        JoinPoint joinPoint = org.aspectj.runtime.reflect.Factory.makeJP(clickJoinPoint, this, this, v);
        ClickFilterAspect aspect = ClickFilterAspect.getAspect();
        // The array order matches finishActivity's parameters (listener, view, join point).
        Object[] args = {this, v, joinPoint};
        aspect.aroundOnClick(new FinishClickClosure(args).linkClosureAndJoinPoint(69648));
    }

    static final void finishActivity(FinishClickListener _this, View view, JoinPoint jp) {
        _this.activity.finish();
    }

    final AboutActivity activity;

    FinishClickListener(AboutActivity act) {
        activity = act;
    }

    /**
     * makeJP in onClick reads this field, so it must be set before the first click; the static
     * block sets it when the class loads.
     */
    private static JoinPoint.StaticPart clickJoinPoint = null;
    static {
        initJoinPoint();
    }
    private static void initJoinPoint() {
        org.aspectj.runtime.reflect.Factory f = new org.aspectj.runtime.reflect.Factory("AboutActivity.java", FinishClickListener.class);
        clickJoinPoint = f.makeSJP("method-execution",
                f.makeMethodSig("1", "onClick", "com.sk.weichat.ui.me.AboutActivity$1", "android.view.View", "v", "", "void"), 26);
    }
}
