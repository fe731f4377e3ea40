/*
 * run takes its inputs from this.state, not from the array it is handed, so the state must hold
 * exactly the activity, view and join point in that order; it returns null.
 */
package org.lornelia.MIAN.ui;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * Runs ChooseSexActivity's click handler; the state holds the activity, the view and the join point.
 */
public class ChooseSexClickClosure extends AroundClosure {
    public ChooseSexClickClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        ChooseSexActivity.handleClick((ChooseSexActivity) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
