/*
 * Handles taps on the update popup's close area by passing each click through ClickFilterAspect
 * and then dismissing the popup. The join-point description is built once when the class loads.
 * Every click wraps this listener, the view and a new join point into a closure given to
 * aroundOnClick, and handleClick performs the dismissal.
 */
package org.lornelia.MIAN.view;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;
import org.lornelia.MIAN.util.ClickFilterAspect;

class UpdateAppCloseClickListener implements View.OnClickListener {

    /**
     * The popup that created this listener in its onCreate(); it is the only thing handleClick
     * uses.
     */
    final UpdateAppPop pop;
    private static JoinPoint.StaticPart joinPoint = null;

    static {
        initPointcut();
    }

    UpdateAppCloseClickListener(UpdateAppPop pop) {
        this.pop = pop;
    }

    private static void initPointcut() {
        Factory factory = new Factory("UpdateAppPop.java", UpdateAppCloseClickListener.class);
        joinPoint = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "org.lornelia.MIAN.view.UpdateAppPop$1", "android.view.View", "v", "",
                        "void"), 55);
    }

    @Override
    public void onClick(View v) {
        JoinPoint clickJoinPoint = Factory.makeJP(joinPoint, this, this, v);
        ClickFilterAspect aspect = ClickFilterAspect.getAspect();
        Object[] object = {this, v, clickJoinPoint};
        aspect.aroundOnClick(new UpdateAppCloseClosure(object).linkClosureAndJoinPoint(69648));
    }

    static final void handleClick(UpdateAppCloseClickListener clickListener, View v, JoinPoint joinPoint) {
        // Only dismisses; the download listener passed to the popup is not called.
        clickListener.pop.dismiss();
    }
}
