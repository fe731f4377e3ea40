/*
 * Replays an intercepted click for an AspectJ around advice: run ignores its arguments and calls
 * the static handler with the three saved slots.
 */
package org.lornelia.MIAN.ui;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * Runs WelcomeActivity's click handler; the state holds the activity, the view and the join point.
 */
public class WelcomeClickClosure extends AroundClosure {
    public WelcomeClickClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        WelcomeActivity.handleClick((WelcomeActivity) state[0], (View) state[1], (JoinPoint) state[2]);
        // Returns null, since the handler is void.
        return null;
    }
}
