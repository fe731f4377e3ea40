/*
 * Routes clicks on FindPwdActivity's send-code button through ClickFilterAspect. onClick builds a
 * JoinPoint from the static part made once in the static block. It hands that JoinPoint, inside a
 * closure, to aroundOnClick. Only the closure's run reaches handleClick, which calls the
 * activity's sendAuthCode.
 */
package com.sk.weichat.ui.account;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;
import org.lornelia.MIAN.util.ClickFilterAspect;

/**
 * FindPwdActivity's send-code button, run through the click filter.
 */
class FindPwdSendCodeClickListener implements View.OnClickListener {
    private static JoinPoint.StaticPart onClickJoinPoint;

    static {
        Factory factory = new Factory("FindPwdActivity.java", FindPwdSendCodeClickListener.class);
        onClickJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.sk.weichat.ui.account.FindPwdSendCodeClickListener", "android.view.View", "v", "", "void"), 1);
    }

    final FindPwdActivity activity;

    FindPwdSendCodeClickListener(FindPwdActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The array order this, v, jp must match the indexes that the closure's run reads back.
        JoinPoint jp = Factory.makeJP(onClickJoinPoint, this, this, v);
        ClickFilterAspect.getAspect().aroundOnClick(new FindPwdSendCodeClickClosure(new Object[]{this, v, jp}).linkClosureAndJoinPoint(69648));
    }

    static final void handleClick(FindPwdSendCodeClickListener _this, View v, JoinPoint jp) {
        _this.activity.sendAuthCode();
    }
}
