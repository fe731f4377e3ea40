/*
 * Sends RegisterPasswordActivity's next-button clicks to its next method through
 * ClickFilterAspect; the closure holds this listener, the view and a join point, so validation and
 * the move onward only happen when the aspect lets it proceed.
 */
package com.sk.weichat.ui.account;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;
import org.lornelia.MIAN.util.ClickFilterAspect;

/**
 * RegisterPasswordActivity's next button, run through the click filter.
 */
class RegisterPasswordNextClickListener implements View.OnClickListener {
    private static JoinPoint.StaticPart onClickJoinPoint;

    static {
        Factory factory = new Factory("RegisterPasswordActivity.java", RegisterPasswordNextClickListener.class);
        // Shared static part, created when the class loads; its strings hard-code this class and
        // must follow a rename.
        onClickJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.sk.weichat.ui.account.RegisterPasswordNextClickListener", "android.view.View", "v", "", "void"), 1);
    }

    final RegisterPasswordActivity activity;

    RegisterPasswordNextClickListener(RegisterPasswordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        JoinPoint jp = Factory.makeJP(onClickJoinPoint, this, this, v);
        ClickFilterAspect.getAspect().aroundOnClick(new RegisterPasswordNextClickClosure(new Object[]{this, v, jp}).linkClosureAndJoinPoint(69648));
    }

    static final void handleClick(RegisterPasswordNextClickListener _this, View v, JoinPoint jp) {
        _this.activity.next();
    }
}
