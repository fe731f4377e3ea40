/*
 * Hands next-button clicks on RegisterActivity to its next method, but only by way of
 * ClickFilterAspect: a RegisterNextClickClosure carries this listener, the view and a join point,
 * and the aspect decides whether it proceeds.
 */
package com.sk.weichat.ui.account;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;
import org.lornelia.MIAN.util.ClickFilterAspect;

/**
 * RegisterActivity's next button, run through the click filter.
 */
class RegisterNextClickListener implements View.OnClickListener {
    private static JoinPoint.StaticPart onClickJoinPoint;

    static {
        Factory factory = new Factory("RegisterActivity.java", RegisterNextClickListener.class);
        // One static part per class, set at load before any click; the class and package strings
        // are literal and must follow a rename.
        onClickJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.sk.weichat.ui.account.RegisterNextClickListener", "android.view.View", "v", "", "void"), 1);
    }

    final RegisterActivity activity;

    RegisterNextClickListener(RegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        JoinPoint jp = Factory.makeJP(onClickJoinPoint, this, this, v);
        ClickFilterAspect.getAspect().aroundOnClick(new RegisterNextClickClosure(new Object[]{this, v, jp}).linkClosureAndJoinPoint(69648));
    }

    static final void handleClick(RegisterNextClickListener _this, View v, JoinPoint jp) {
        _this.activity.next();
    }
}
