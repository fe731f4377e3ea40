package org.lornelia.MIAN.ui;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;
import org.lornelia.MIAN.util.ClickFilterAspect;

class BackClickListener implements View.OnClickListener {
    private static JoinPoint.StaticPart pointcut = null;

    final BaseTitleActivity activity;

    BackClickListener(BaseTitleActivity activity) {
        this.activity = activity;
    }

    static {
        initPointcut();
    }

    private static void initPointcut() {
        Factory factory = new Factory("BaseTitleActivity.java", BackClickListener.class);
        pointcut = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "org.lornelia.MIAN.ui.BaseTitleActivity$1", "android.view.View", "view", "",
                        "void"), 32);
    }

    // The click is routed through the click-filter aspect, which then calls handleBackClick.
    @Override
    public void onClick(View view) {
        JoinPoint joinPoint = Factory.makeJP(pointcut, this, this, view);
        ClickFilterAspect aspect = ClickFilterAspect.getAspect();
        Object[] args = {this, view, joinPoint};
        BaseTitleClickClosure clickClosure = new BaseTitleClickClosure(args);
        aspect.aroundOnClick(clickClosure.linkClosureAndJoinPoint(69648));
    }

    static final void handleBackClick(BackClickListener listener, View view, JoinPoint joinPoint) {
        listener.activity.onBackPressed();
    }
}
