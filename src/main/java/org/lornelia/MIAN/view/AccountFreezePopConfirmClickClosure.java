/*
 * Lets the click aspect run the confirm handler later. The closure state carries the handler's
 * arguments, and run passes them to the static handleClick.
 */
package org.lornelia.MIAN.view;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * Runs the confirm click handler. The state array must hold the listener, view and join point at
 * indices 0, 1 and 2.
 */
public class AccountFreezePopConfirmClickClosure extends AroundClosure {
    public AccountFreezePopConfirmClickClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        AccountFreezePopConfirmClickListener listener = (AccountFreezePopConfirmClickListener) state[0];
        View view = (View) state[1];
        // The casts follow the order of the array the listener builds; a mismatch throws
        // ClassCastException. The args of run are not used.
        JoinPoint joinPoint = (JoinPoint) state[2];
        AccountFreezePopConfirmClickListener.handleClick(listener, view, joinPoint);
        // The handler is void, so run returns null.
        return null;
    }
}
