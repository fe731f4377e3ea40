package org.lornelia.MIAN.ui;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;
import org.lornelia.MIAN.util.ClickFilterAspect;

class ConfirmClickListener implements View.OnClickListener {
    final MembershipCenterActivity activity;
    private static JoinPoint.StaticPart staticPart;

    static {
        initStaticPart();
    }

    ConfirmClickListener(MembershipCenterActivity activity) {
        this.activity = activity;
    }

    private static void initStaticPart() {
        Factory factory = new Factory("MembershipCenterActivity.java",
                ConfirmClickListener.class);
        staticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "org.lornelia.MIAN.ui." +
                        "MembershipCenterActivity$2", "android.view.View", "v", "",
                        "void"), 126);
    }

    @Override
    public void onClick(View view) {
        JoinPoint joinPoint = Factory.makeJP(staticPart, this, this, view);
        ClickFilterAspect aspect = ClickFilterAspect.getAspect();
        Object[] linkData = {this, view, joinPoint};
        ConfirmClickClosure linkObj = new ConfirmClickClosure(linkData);
        aspect.aroundOnClick(linkObj.linkClosureAndJoinPoint(69648));
    }

    static final void confirmPayment(ConfirmClickListener listener, View view, JoinPoint joinPoint) {
        listener.activity.pay();
    }

}
