/*
 * Handles a tap on the blacklist entry of ParkMenuPop by routing it through ClickFilterAspect.
 * onClick builds a join point from the static part made once in the static block, packs listener,
 * view and join point into a closure, and gives it to the aspect's around advice. The advice
 * decides whether handleClick, the real body, runs.
 */
package org.lornelia.MIAN.view;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;
import org.lornelia.MIAN.util.ClickFilterAspect;

class ParkMenuBlacklistClickListener implements android.view.View.OnClickListener {

    final ParkMenuPop pop;
    /**
     * Set once by initPointcut; the static initializer runs before any instance exists, so onClick
     * always finds it set.
     */
    private static JoinPoint.StaticPart joinPoint = null;

    static {
        initPointcut();
    }

    ParkMenuBlacklistClickListener(ParkMenuPop pop) {
        this.pop = pop;
    }

    private static void initPointcut() {
        Factory factory = new Factory("ParkMenuPop.java", ParkMenuBlacklistClickListener.class);
        joinPoint = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "org.lornelia.MIAN.view.ParkMenuPop$2", "android.view.View", "v", "",
                        "void"), 49);

    }

    @Override
    public void onClick(View v) {
        JoinPoint clickJoinPoint = Factory.makeJP(joinPoint, this, this, v);
        ClickFilterAspect aspect = ClickFilterAspect.getAspect();
        // The order listener, view, join point must match the casts in
        // ParkMenuBlacklistClickClosure.run.
        Object[] object = {this, v, clickJoinPoint};
        // The click reaches handleClick through the closure passed to
        // ClickFilterAspect.aroundOnClick, not directly.
        aspect.aroundOnClick(new ParkMenuBlacklistClickClosure(object).linkClosureAndJoinPoint(69648));
    }

    /**
     * Same order as the first entry: dismiss() always runs, then onBlacklistClick runs only when a
     * listener exists.
     */
    static final void handleClick(ParkMenuBlacklistClickListener clickListener, View v, JoinPoint joinPoint) {
        clickListener.pop.dismiss();
        if (clickListener.pop.clickListener != null) {
            clickListener.pop.clickListener.onBlacklistClick();
        }
    }
}
