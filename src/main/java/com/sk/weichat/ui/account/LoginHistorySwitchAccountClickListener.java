/*
 * Routes clicks on LoginHistoryActivity's switch-account link through ClickFilterAspect. onClick
 * builds a JoinPoint from the static part made once in the static block. It hands that JoinPoint,
 * inside a closure, to aroundOnClick. Only the closure's run reaches handleClick, which calls the
 * activity's switchAccount.
 */
package com.sk.weichat.ui.account;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;
import org.lornelia.MIAN.util.ClickFilterAspect;

/**
 * LoginHistoryActivity's switch-account link, run through the click filter.
 */
class LoginHistorySwitchAccountClickListener implements View.OnClickListener {
    private static JoinPoint.StaticPart onClickJoinPoint;

    static {
        Factory factory = new Factory("LoginHistoryActivity.java", LoginHistorySwitchAccountClickListener.class);
        onClickJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.sk.weichat.ui.account.LoginHistorySwitchAccountClickListener", "android.view.View", "v", "", "void"), 1);
    }

    final LoginHistoryActivity activity;

    LoginHistorySwitchAccountClickListener(LoginHistoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The array order this, v, jp must match the indexes that the closure's run reads back.
        JoinPoint jp = Factory.makeJP(onClickJoinPoint, this, this, v);
        ClickFilterAspect.getAspect().aroundOnClick(new LoginHistorySwitchAccountClickClosure(new Object[]{this, v, jp}).linkClosureAndJoinPoint(69648));
    }

    static final void handleClick(LoginHistorySwitchAccountClickListener _this, View v, JoinPoint jp) {
        _this.activity.switchAccount();
    }
}
