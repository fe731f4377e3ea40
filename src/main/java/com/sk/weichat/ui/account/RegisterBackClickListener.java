/*
 * Closes RegisterActivity when the title back arrow is clicked; onClick hands a
 * RegisterBackClickClosure with itself, the view and a join point to ClickFilterAspect, and finish
 * runs only if the aspect proceeds.
 */
package com.sk.weichat.ui.account;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;
import org.lornelia.MIAN.util.ClickFilterAspect;

/**
 * RegisterActivity's title back, run through the click filter.
 */
class RegisterBackClickListener implements View.OnClickListener {
    private static JoinPoint.StaticPart onClickJoinPoint;

    static {
        Factory factory = new Factory("RegisterActivity.java", RegisterBackClickListener.class);
        // Static part built once per class; its hand-written strings must change if this class is
        // renamed or moved.
        onClickJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.sk.weichat.ui.account.RegisterBackClickListener", "android.view.View", "v", "", "void"), 1);
    }

    final RegisterActivity activity;

    RegisterBackClickListener(RegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        JoinPoint jp = Factory.makeJP(onClickJoinPoint, this, this, v);
        // The array order must match the casts in RegisterBackClickClosure.run.
        ClickFilterAspect.getAspect().aroundOnClick(new RegisterBackClickClosure(new Object[]{this, v, jp}).linkClosureAndJoinPoint(69648));
    }

    static final void handleClick(RegisterBackClickListener _this, View v, JoinPoint jp) {
        _this.activity.finish();
    }
}
