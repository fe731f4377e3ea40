/*
 * Carries the confirm listener's handleClick arguments through the click aspect, and calls the
 * handler with them when the aspect runs the closure.
 */
package org.lornelia.MIAN.view;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * Runs the confirm click handler of CannotChangeSexPop; the state holds the listener, the view and
 * the join point.
 */
public class CannotChangeSexPopConfirmClickClosure extends AroundClosure {
    public CannotChangeSexPopConfirmClickClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        // Index order must match the array built in the listener's onClick. run ignores its own
        // args and returns null, since the handler is void.
        CannotChangeSexPopConfirmClickListener.handleClick((CannotChangeSexPopConfirmClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
