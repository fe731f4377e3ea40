/*
 * Lets the click-filter advice run the delete click: when the advice proceeds, run unpacks the
 * state the listener stored and calls its static handleClick; run's own args are not used.
 */
package org.lornelia.MIAN.view;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * Runs the delete click handler. The state order must be listener, view, join point, or the casts
 * fail.
 */
public class RadioMenuDeleteClickClosure extends AroundClosure {
    public RadioMenuDeleteClickClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        RadioMenuDeleteClickListener listener = (RadioMenuDeleteClickListener) state[0];
        View view = (View) state[1];
        JoinPoint joinPoint = (JoinPoint) state[2];
        // The click body is void, so run always returns null.
        RadioMenuDeleteClickListener.handleClick(listener, view, joinPoint);
        return null;
    }
}
