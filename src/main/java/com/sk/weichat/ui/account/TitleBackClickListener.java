package com.sk.weichat.ui.account;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.lornelia.MIAN.util.ClickFilterAspect;

/**
 * Title-bar back listener: in search mode it first restores the full list, as exitSearchOrFinish
 * does; else it closes the activity.
 */
class TitleBackClickListener implements View.OnClickListener {
    private static org.aspectj.lang.JoinPoint.StaticPart onClickJoinPoint = null;

    static {
        initJoinPoint();
    }

    private static void initJoinPoint() {
        org.aspectj.runtime.reflect.Factory factory = new org.aspectj.runtime.reflect.Factory("SelectPrefixActivity.java", TitleBackClickListener.class);
        onClickJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.sk.weichat.ui.account.SelectPrefixActivity$1", "android.view.View", "v", "", "void"), 64);

    }

    final SelectPrefixActivity activity;

    TitleBackClickListener(SelectPrefixActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        JoinPoint jpF = org.aspectj.runtime.reflect.Factory.makeJP(onClickJoinPoint, this, this, v);
        ClickFilterAspect aspect = ClickFilterAspect.getAspect();
        // The order this, view, join point must match the slots that
        // TitleBackClickClosure.run reads.
        Object[] state = new Object[]{this, v, jpF};
        aspect.aroundOnClick(new TitleBackClickClosure(state).linkClosureAndJoinPoint(69648));
    }

    static final void handleBackClick(TitleBackClickListener _this, View v, JoinPoint jp) {
        _this.activity.exitSearchOrFinish();

    }

}
