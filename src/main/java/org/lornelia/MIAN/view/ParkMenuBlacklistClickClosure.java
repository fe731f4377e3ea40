/*
 * Carries the listener, view and join point of a blacklist click into the ClickFilterAspect around
 * advice; when the advice proceeds, run calls the listener's static click body.
 */
package org.lornelia.MIAN.view;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * Runs ParkMenuBlacklistClickListener's click body. The state array holds the listener, view and join
 * point at indices 0, 1 and 2.
 */
public class ParkMenuBlacklistClickClosure extends AroundClosure {
    public ParkMenuBlacklistClickClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        ParkMenuBlacklistClickListener.handleClick((ParkMenuBlacklistClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
