/*
 * run ignores its parameter and rebuilds the call from the state kept since construction; a slot
 * of the wrong type fails with ClassCastException when run is called, not when the closure is
 * built.
 */
package org.lornelia.MIAN.ui;

import android.view.View;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * Runs DeleteClickListener.handleClick with the state the listener passed: DeleteClickListener, View, JoinPoint.
 */
public class DeleteClickClosure extends AroundClosure {
    public DeleteClickClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        DeleteClickListener.handleClick((DeleteClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
