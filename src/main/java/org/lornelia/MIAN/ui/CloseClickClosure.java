/*
 * The first slot is the listener, not an activity, since handleClose is a static method of
 * CloseClickListener; run ignores its argument, casts the stored slots and returns null.
 */
package org.lornelia.MIAN.ui;

import android.view.View;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * Runs CloseClickListener.handleClose with the state the listener passed: CloseClickListener, View, JoinPoint.
 */
public class CloseClickClosure extends AroundClosure {
    public CloseClickClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        CloseClickListener.handleClose((CloseClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
