/*
 * Carries the cancel listener's handleClick arguments through the click aspect, and calls the
 * handler with them when the aspect runs the closure.
 */
package org.lornelia.MIAN.view;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * Runs the cancel click handler of CannotChangeSexPop; the state holds the listener, the view and
 * the join point.
 */
public class CannotChangeSexPopCancelClickClosure extends AroundClosure {
    public CannotChangeSexPopCancelClickClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        // The casts follow the order of the array built in the listener's onClick. The args of run
        // are ignored, and null is returned for the void handler.
        CannotChangeSexPopCancelClickListener.handleClick((CannotChangeSexPopCancelClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
