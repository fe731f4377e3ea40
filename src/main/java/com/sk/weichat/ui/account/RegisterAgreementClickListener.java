/*
 * Opens the registration agreement page on click, routed through ClickFilterAspect: onClick packs
 * itself, the view and a join point into a RegisterAgreementClickClosure, and handleClick runs
 * only when the aspect proceeds through it.
 */
package com.sk.weichat.ui.account;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;
import org.lornelia.MIAN.util.ClickFilterAspect;

/**
 * RegisterActivity's user agreement link, run through the click filter.
 */
class RegisterAgreementClickListener implements View.OnClickListener {
    private static JoinPoint.StaticPart onClickJoinPoint;

    static {
        Factory factory = new Factory("RegisterActivity.java", RegisterAgreementClickListener.class);
        // Made once at class load and shared by all clicks; these strings name this class and
        // onClick by hand, so a rename must update them.
        onClickJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.sk.weichat.ui.account.RegisterAgreementClickListener", "android.view.View", "v", "", "void"), 1);
    }

    final RegisterActivity activity;

    RegisterAgreementClickListener(RegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        JoinPoint jp = Factory.makeJP(onClickJoinPoint, this, this, v);
        ClickFilterAspect.getAspect().aroundOnClick(new RegisterAgreementClickClosure(new Object[]{this, v, jp}).linkClosureAndJoinPoint(69648));
    }

    static final void handleClick(RegisterAgreementClickListener _this, View v, JoinPoint jp) {
        // The agreement URL is read from the config on every click, not kept by the listener.
        _this.activity.openWebPage(_this.activity.coreManager.getConfig().getAgreementUrl());
    }
}
