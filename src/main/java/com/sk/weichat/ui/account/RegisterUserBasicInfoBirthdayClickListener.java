/*
 * Opens the birthday date picker on click by calling pickBirthday, after the click has gone to
 * ClickFilterAspect inside a RegisterUserBasicInfoBirthdayClickClosure holding this listener, the
 * view and a join point; no picker opens unless the aspect proceeds.
 */
package com.sk.weichat.ui.account;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;
import org.lornelia.MIAN.util.ClickFilterAspect;

/**
 * RegisterUserBasicInfoActivity's birthday row, run through the click filter.
 */
class RegisterUserBasicInfoBirthdayClickListener implements View.OnClickListener {
    private static JoinPoint.StaticPart onClickJoinPoint;

    static {
        Factory factory = new Factory("RegisterUserBasicInfoActivity.java", RegisterUserBasicInfoBirthdayClickListener.class);
        // Static part made once at class load; its strings hard-code this class and must follow a
        // rename.
        onClickJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.sk.weichat.ui.account.RegisterUserBasicInfoBirthdayClickListener", "android.view.View", "v", "", "void"), 1);
    }

    final RegisterUserBasicInfoActivity activity;

    RegisterUserBasicInfoBirthdayClickListener(RegisterUserBasicInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        JoinPoint jp = Factory.makeJP(onClickJoinPoint, this, this, v);
        // The array order must match RegisterUserBasicInfoBirthdayClickClosure.run's casts.
        ClickFilterAspect.getAspect().aroundOnClick(new RegisterUserBasicInfoBirthdayClickClosure(new Object[]{this, v, jp}).linkClosureAndJoinPoint(69648));
    }

    static final void handleClick(RegisterUserBasicInfoBirthdayClickListener _this, View v, JoinPoint jp) {
        _this.activity.pickBirthday();
    }
}
