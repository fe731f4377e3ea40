/*
 * Sends clicks on an AccountFreezePop confirm control through ClickFilterAspect before they reach
 * the popup. The static initializer builds one shared join-point descriptor when the class loads.
 * Each onClick then wraps that descriptor, the listener and the clicked view into a fresh
 * JoinPoint and closure, and handleClick is the step that runs if the aspect lets the click
 * through.
 */
package org.lornelia.MIAN.view;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;
import org.lornelia.MIAN.util.ClickFilterAspect;

/**
 * Keeps the popup it acts on; a click that gets through the aspect ends in pop.dismiss() on that popup.
 */
class AccountFreezePopConfirmClickListener implements View.OnClickListener {
    /**
     * Set once by initJoinPoints() in the static block, so it is ready before any onClick can read
     * it.
     */
    private static JoinPoint.StaticPart clickJoinPoint = null;
    final AccountFreezePop pop;

    /**
     * The popup is stored as given and never null-checked; handleClick reaches it only through
     * this field.
     */
    AccountFreezePopConfirmClickListener(AccountFreezePop pop) {
        this.pop = pop;
    }

    private static void initJoinPoints() {
        Factory factory = new Factory("AccountFreezePop.java", AccountFreezePopConfirmClickListener.class);
        clickJoinPoint = factory.makeSJP("method-execution", 
                factory.makeMethodSig("1", "onClick", "org.lornelia.MIAN.view.AccountFreezePop$1", "android.view.View", "v", "", "void"), 37);
    }

    static {
        initJoinPoints();
    }

    @Override 
    public void onClick(View view) {
        // The click runs handleClick through the click-filter aspect.
        JoinPoint joinPoint = Factory.makeJP(clickJoinPoint, this, this, view);
        ClickFilterAspect aspect = ClickFilterAspect.getAspect();
        // The order (listener, view, join point) matches the parameters of handleClick.
        Object[] args = { this, view, joinPoint };
        aspect.aroundOnClick(new AccountFreezePopConfirmClickClosure(args).linkClosureAndJoinPoint(69648));
    }

    /**
     * Static, so the listener arrives as outerListener and the popup is read from its field.
     */
    final static void handleClick(AccountFreezePopConfirmClickListener outerListener, View view, JoinPoint joinPoint) {
        outerListener.pop.dismiss();
    }
}
