/*
 * Handles taps on the radio menu's second entry by passing each click through ClickFilterAspect,
 * then dismissing the popup and calling onDelete on its listener. The join-point description is
 * built once in the static initializer. Each onClick builds a join point and hands aroundOnClick a
 * closure carrying this listener, the view and that join point.
 */
package org.lornelia.MIAN.view;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;
import org.lornelia.MIAN.util.ClickFilterAspect;

class RadioMenuDeleteClickListener implements android.view.View.OnClickListener {

    final MenuRadioPop pop;
    private static JoinPoint.StaticPart joinPoint = null;

    static {
        initPointcut();
    }

    RadioMenuDeleteClickListener(MenuRadioPop pop) {
        this.pop = pop;
    }

    private static void initPointcut() {
        Factory factory = new Factory("MenuRadioPop.java", RadioMenuDeleteClickListener.class);
        joinPoint = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "org.lornelia.MIAN.view.MenuRadioPop$2", "android.view.View", "v", "",
                        "void"), 57);

    }

    @Override
    public void onClick(View v) {
        JoinPoint clickJoinPoint = Factory.makeJP(joinPoint, this, this, v);
        ClickFilterAspect aspect = ClickFilterAspect.getAspect();
        Object[] object = {this, v, clickJoinPoint};
        aspect.aroundOnClick(new RadioMenuDeleteClickClosure(object).linkClosureAndJoinPoint(69648));
    }

    static final void handleClick(RadioMenuDeleteClickListener clickListener, View v, JoinPoint joinPoint) {
        // Unlike the report entry, dismiss() runs here even when no listener is set.
        clickListener.pop.dismiss();
        // The listener is read at click time, so one set after the popup is shown still receives
        // onDelete.
        if (clickListener.pop.clickListener != null) {
            clickListener.pop.clickListener.onDelete();
        }
    }
}
