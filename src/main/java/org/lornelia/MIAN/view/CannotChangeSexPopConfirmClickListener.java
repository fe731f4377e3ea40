/*
 * Confirm-button listener of CannotChangeSexPop. A click becomes a join point plus a closure that
 * holds listener, view and join point, and ClickFilterAspect receives the closure. The popup is
 * dismissed only if the aspect runs that closure, so a click the aspect holds back leaves the
 * popup open.
 */
package org.lornelia.MIAN.view;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;
import org.lornelia.MIAN.util.ClickFilterAspect;

/**
 * Keeps the popup it acts on; a click that gets through the aspect ends in pop.dismiss() on that popup.
 */
class CannotChangeSexPopConfirmClickListener implements View.OnClickListener {
    /**
     * Created once during class loading; each click reuses it and adds only its own target and
     * view.
     */
    private static JoinPoint.StaticPart clickJoinPoint = null;
    final CannotChangeSexPop pop;

    CannotChangeSexPopConfirmClickListener(CannotChangeSexPop pop) {
        this.pop = pop;
    }

    private static void initJoinPoints() {
        Factory factory = new Factory("CannotChangeSexPop.java", CannotChangeSexPopConfirmClickListener.class);
        // The aspect sees the onClick of CannotChangeSexPop$1 here, not this class's name.
        clickJoinPoint = factory.makeSJP("method-execution", 
                factory.makeMethodSig("1", "onClick", "org.lornelia.MIAN.view.CannotChangeSexPop$1", "android.view.View", "v", "", "void"), 36);
    }

    static {
        // The block comes after the field declaration, so it runs after the field's null
        // initialiser; in the other order the join point would be reset to null.
        initJoinPoints();
    }

    @Override 
    public void onClick(View view) {
        // The click runs handleClick through the click-filter aspect.
        JoinPoint joinPoint = Factory.makeJP(clickJoinPoint, this, this, view);
        ClickFilterAspect aspect = ClickFilterAspect.getAspect();
        // Must stay in the same order as the parameters of handleClick.
        Object[] args = { this, view, joinPoint };
        aspect.aroundOnClick(new CannotChangeSexPopConfirmClickClosure(args).linkClosureAndJoinPoint(69648));
    }

    /**
     * handleClick uses only the popup; view and join point are passed along but not read.
     */
    final static void handleClick(CannotChangeSexPopConfirmClickListener outerListener, View view, JoinPoint joinPoint) {
        outerListener.pop.dismiss();
    }
}
