/*
 * Carries the listener, view and join point of the update prompt's close click into the around
 * advice; when the advice proceeds, run calls the listener's static click body.
 */
package org.lornelia.MIAN.view;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * Runs the update prompt's close click. The state array holds the listener, view and join point
 * at indices 0, 1 and 2.
 */
public class UpdateAppCloseClosure extends AroundClosure {
    public UpdateAppCloseClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        UpdateAppCloseClickListener.handleClick((UpdateAppCloseClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
