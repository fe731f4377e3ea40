/*
 * Handles taps on the membership page's know-about link by opening KnowAboutActivity, sending each
 * tap through ClickFilterAspect first. onClick packs the listener, the view and a join point into
 * a closure and passes it to aspect.aroundOnClick. openKnowAbout does the actual navigation and
 * runs only when the aspect proceeds with that closure.
 */
package org.lornelia.MIAN.ui;

import android.content.Intent;
import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;
import org.lornelia.MIAN.util.ClickFilterAspect;

class KnowAboutClickListener implements View.OnClickListener {
    final MembershipCenterActivity activity;
    private static JoinPoint.StaticPart staticPart;

    static {
        initStaticPart();
    }

    KnowAboutClickListener(MembershipCenterActivity activity) {
        this.activity = activity;
    }

    /**
     * Builds the join point's static part once, when the class loads, so every tap reuses the same
     * signature object.
     */
    private static void initStaticPart() {
        Factory factory = new Factory("MembershipCenterActivity.java",
                KnowAboutClickListener.class);
        staticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "org.lornelia.MIAN.ui." +
                        "MembershipCenterActivity$1", "android.view.View", "view", "",
                        "void"), 119);
    }

    @Override
    public void onClick(View view) {
        JoinPoint joinPoint = Factory.makeJP(staticPart, this, this, view);
        ClickFilterAspect aspect = ClickFilterAspect.getAspect();
        Object[] linkData = {this, view, joinPoint};
        KnowAboutClickClosure linkObj = new KnowAboutClickClosure(linkData);
        aspect.aroundOnClick(linkObj.linkClosureAndJoinPoint(69648));
    }

    /**
     * Starts KnowAboutActivity from the activity stored at construction.
     */
    static final void openKnowAbout(KnowAboutClickListener listener, View view, JoinPoint joinPoint) {
        Intent intent = new Intent(listener.activity, KnowAboutActivity.class);
        listener.activity.startActivity(intent);
    }

}
