/*
 * Handles a tap on the like entry of ParkMenuPop by routing it through ClickFilterAspect. onClick
 * wraps the static join point part in a join point for this click, packs it with the listener and
 * view into a closure, and passes that to the aspect's around advice. The advice decides whether
 * handleClick, the real body, runs.
 */
package org.lornelia.MIAN.view;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;
import org.lornelia.MIAN.util.ClickFilterAspect;

class ParkMenuLikeClickListener implements android.view.View.OnClickListener {

    final ParkMenuPop pop;
    /**
     * onClick reads this on every tap, so it must be built before the first click.
     */
    private static JoinPoint.StaticPart joinPoint = null;

    static {
        // Builds the join point static part once at class load, so it is set before any onClick.
        initPointcut();
    }

    ParkMenuLikeClickListener(ParkMenuPop pop) {
        this.pop = pop;
    }

    private static void initPointcut() {
        Factory factory = new Factory("ParkMenuPop.java", ParkMenuLikeClickListener.class);
        joinPoint = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "org.lornelia.MIAN.view.ParkMenuPop$1", "android.view.View", "v", "",
                        "void"), 40);

    }

    @Override
    public void onClick(View v) {
        JoinPoint clickJoinPoint = Factory.makeJP(joinPoint, this, this, v);
        ClickFilterAspect aspect = ClickFilterAspect.getAspect();
        // The order listener, view, join point must match the casts in
        // ParkMenuLikeClickClosure.run.
        Object[] object = {this, v, clickJoinPoint};
        aspect.aroundOnClick(new ParkMenuLikeClickClosure(object).linkClosureAndJoinPoint(69648));
    }

    /**
     * dismiss() runs on every click that reaches here. onLikeClick runs only when a listener is set.
     */
    static final void handleClick(ParkMenuLikeClickListener clickListener, View v, JoinPoint joinPoint) {
        clickListener.pop.dismiss();
        if (clickListener.pop.clickListener != null) {
            clickListener.pop.clickListener.onLikeClick();
        }
    }
}
