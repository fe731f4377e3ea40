/*
 * Holds the array given at construction as AroundClosure state and, when run, casts its three
 * slots in order and forwards them; run's own argument is never read, and the result is always
 * null.
 */
package org.lornelia.MIAN.ui;

import android.view.View;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * Runs BindLoginPlatformActivity.handleClick with the state the listener passed: BindLoginPlatformActivity, View, JoinPoint.
 */
public class BindLoginPlatformClickClosure extends AroundClosure {
    public BindLoginPlatformClickClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        BindLoginPlatformActivity.handleClick((BindLoginPlatformActivity) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
