/*
 * Forwards the three stored slots unchanged to the static handler each time run is called, so
 * running it twice repeats the click; run's argument is ignored and null is returned.
 */
package org.lornelia.MIAN.ui;

import android.view.View;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * Runs CircleDetailActivity.handleClick with the state onClick passed: activity, View, JoinPoint.
 */
public class CircleDetailClickClosure extends AroundClosure {
    public CircleDetailClickClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        CircleDetailActivity.handleClick((CircleDetailActivity) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
