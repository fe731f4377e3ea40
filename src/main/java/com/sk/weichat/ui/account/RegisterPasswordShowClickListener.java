/*
 * Switches both password fields between masked and visible text when the show-password checkbox is
 * clicked, via togglePasswordShown; the click first goes to ClickFilterAspect in a
 * RegisterPasswordShowClickClosure, and the toggle runs only if the aspect proceeds.
 */
package com.sk.weichat.ui.account;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;
import org.lornelia.MIAN.util.ClickFilterAspect;

/**
 * RegisterPasswordActivity's show-password switch, run through the click filter.
 */
class RegisterPasswordShowClickListener implements View.OnClickListener {
    private static JoinPoint.StaticPart onClickJoinPoint;

    static {
        Factory factory = new Factory("RegisterPasswordActivity.java", RegisterPasswordShowClickListener.class);
        // Made once at load; the class name string is literal and has to change with any rename.
        onClickJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.sk.weichat.ui.account.RegisterPasswordShowClickListener", "android.view.View", "v", "", "void"), 1);
    }

    final RegisterPasswordActivity activity;

    RegisterPasswordShowClickListener(RegisterPasswordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        JoinPoint jp = Factory.makeJP(onClickJoinPoint, this, this, v);
        // The array order must match RegisterPasswordShowClickClosure.run's casts.
        ClickFilterAspect.getAspect().aroundOnClick(new RegisterPasswordShowClickClosure(new Object[]{this, v, jp}).linkClosureAndJoinPoint(69648));
    }

    static final void handleClick(RegisterPasswordShowClickListener _this, View v, JoinPoint jp) {
        _this.activity.togglePasswordShown();
    }
}
