/*
 * Stores the listener, the clicked view and the join point; run casts them in that order, passes
 * them to the static handler and returns null, never reading the array it receives.
 */
package org.lornelia.MIAN.ui;

import android.view.View;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * Runs ConfirmClickListener.handleConfirm with the state the listener passed: ConfirmClickListener, View, JoinPoint.
 */
public class ConfirmClickClosure extends AroundClosure {
    public ConfirmClickClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        ConfirmClickListener.handleConfirm((ConfirmClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
