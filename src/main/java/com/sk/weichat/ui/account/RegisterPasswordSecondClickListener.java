package com.sk.weichat.ui.account;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;
import org.lornelia.MIAN.util.ClickFilterAspect;

/**
 * RegisterPasswordActivity's show-password switch, run through the click filter.
 */
class RegisterPasswordSecondClickListener implements View.OnClickListener {
    private static JoinPoint.StaticPart onClickJoinPoint;

    static {
        Factory factory = new Factory("RegisterPasswordActivity.java", RegisterPasswordSecondClickListener.class);
        onClickJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.sk.weichat.ui.account.RegisterPasswordSecondClickListener", "android.view.View", "v", "", "void"), 1);
    }

    final RegisterPasswordActivity activity;

    RegisterPasswordSecondClickListener(RegisterPasswordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        JoinPoint jp = Factory.makeJP(onClickJoinPoint, this, this, v);
        ClickFilterAspect.getAspect().aroundOnClick(new RegisterPasswordSubClickClosureB(new Object[]{this, v, jp}).linkClosureAndJoinPoint(69648));
    }

    static final void handleClick(RegisterPasswordSecondClickListener _this, View v, JoinPoint jp) {
        _this.activity.togglePasswordShown();
    }
}
