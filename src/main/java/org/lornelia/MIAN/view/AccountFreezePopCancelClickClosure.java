/*
 * Lets the click aspect run the cancel handler later. The closure state carries the handler's
 * arguments, and run calls the static handleClick with them.
 */
package org.lornelia.MIAN.view;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * Runs the cancel click handler. The state must hold the listener, view and join point at indices
 * 0, 1 and 2.
 */
public class AccountFreezePopCancelClickClosure extends AroundClosure {
    public AccountFreezePopCancelClickClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        AccountFreezePopCancelClickListener listener = (AccountFreezePopCancelClickListener) state[0];
        View view = (View) state[1];
        // The casts depend on the fixed order of the caller's array; any other order fails here
        // with ClassCastException. The args given to run are ignored.
        JoinPoint joinPoint = (JoinPoint) state[2];
        AccountFreezePopCancelClickListener.handleClick(listener, view, joinPoint);
        // The handler returns nothing, so run answers null.
        return null;
    }
}
