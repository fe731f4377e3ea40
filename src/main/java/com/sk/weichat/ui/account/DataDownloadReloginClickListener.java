/*
 * Routes clicks on DataDownloadActivity's re-login button through ClickFilterAspect. onClick
 * builds a JoinPoint from the static part made once in the static block. It hands that JoinPoint,
 * inside a closure, to aroundOnClick. Only the closure's run reaches handleClick, which calls the
 * activity's relogin.
 */
package com.sk.weichat.ui.account;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;
import org.lornelia.MIAN.util.ClickFilterAspect;

/**
 * DataDownloadActivity's log-in-anew button, run through the click filter.
 */
class DataDownloadReloginClickListener implements View.OnClickListener {
    private static JoinPoint.StaticPart onClickJoinPoint;

    static {
        Factory factory = new Factory("DataDownloadActivity.java", DataDownloadReloginClickListener.class);
        onClickJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.sk.weichat.ui.account.DataDownloadReloginClickListener", "android.view.View", "v", "", "void"), 1);
    }

    final DataDownloadActivity activity;

    DataDownloadReloginClickListener(DataDownloadActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The array order this, v, jp must match the indexes that the closure's run reads back.
        JoinPoint jp = Factory.makeJP(onClickJoinPoint, this, this, v);
        ClickFilterAspect.getAspect().aroundOnClick(new DataDownloadReloginClickClosure(new Object[]{this, v, jp}).linkClosureAndJoinPoint(69648));
    }

    static final void handleClick(DataDownloadReloginClickListener _this, View v, JoinPoint jp) {
        _this.activity.relogin();
    }
}
