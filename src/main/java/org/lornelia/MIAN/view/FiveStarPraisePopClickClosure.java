/*
 * Lets the click aspect run the five-star prompt's click handler later. That handler is a static
 * method on the popup itself, not on a listener class.
 */
package org.lornelia.MIAN.view;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * Runs the five-star praise prompt's clicks. The state array holds the popup, view and join point
 * at indices 0, 1 and 2.
 */
public class FiveStarPraisePopClickClosure extends AroundClosure {
    public FiveStarPraisePopClickClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        // Casts follow the state order; a mismatch throws ClassCastException. The args of run are
        // unused, and null is returned.
        FiveStarPraisePop.handleClick((FiveStarPraisePop) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
