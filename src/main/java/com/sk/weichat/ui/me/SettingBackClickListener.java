/*
 * Finishes SettingActivity when its back button is tapped, but only by way of ClickFilterAspect
 * rather than directly. onClick wraps this listener, the view and a fresh join point in a
 * SettingBackClickClosure and gives the linked closure to aroundOnClick. Only when that closure
 * runs does onClickAroundBody finish the activity.
 */
package com.sk.weichat.ui.me;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;
import org.lornelia.MIAN.util.ClickFilterAspect;

/**
 * The settings screen's back button.
 */
class SettingBackClickListener implements View.OnClickListener {
    /**
     * Built once in the static block at class load and shared by all instances; every click's join
     * point is made from it.
     */
    private static JoinPoint.StaticPart joinPoint;

    final SettingActivity activity;

    SettingBackClickListener(SettingActivity activity) {
        this.activity = activity;
    }

    static {
        Factory factory = new Factory("SettingActivity.java", SettingBackClickListener.class);
        joinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick",
                "com.sk.weichat.ui.me.SettingBackClickListener", "android.view.View", "view", "", "void"), 38);
    }

    // The click runs onClickAroundBody through the click-filter aspect.
    @Override
    public void onClick(View view) {
        JoinPoint jp = Factory.makeJP(joinPoint, this, this, view);
        ClickFilterAspect.getAspect().aroundOnClick(new SettingBackClickClosure(new Object[]{this, view, jp}).linkClosureAndJoinPoint(69648));
    }

    static final void onClickAroundBody(SettingBackClickListener listener, View view, JoinPoint joinPoint) {
        listener.activity.finish();
    }
}
