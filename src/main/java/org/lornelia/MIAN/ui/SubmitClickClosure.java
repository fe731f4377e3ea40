/*
 * Replays an intercepted submit click for an AspectJ around advice: the constructor keeps the
 * state array, and run ignores its arguments and calls the static handler from it.
 */
package org.lornelia.MIAN.ui;

import android.view.View;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * Runs SubmitClickListener.handleSubmitClick with the state the listener passed: SubmitClickListener, View, JoinPoint.
 */
public class SubmitClickClosure extends AroundClosure {
    public SubmitClickClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        // A state array built in another order fails here with a ClassCastException.
        SubmitClickListener.handleSubmitClick((SubmitClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
