/*
 * Replays an intercepted plaza click for an around advice: run ignores its arguments and hands the
 * saved fragment and view to PlazaFragment.handleClick.
 */
package org.lornelia.MIAN.ui.fragment;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * Closure the click aspect runs for the underlying click. Its state holds target, view and join
 * point, in that order.
 */
public class PlazaClickClosure extends AroundClosure {
    public PlazaClickClosure(Object[] states) {
        super(states);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        // Each slot is cast before the call, so a wrongly ordered array throws a
        // ClassCastException here.
        PlazaFragment.handleClick(
                (PlazaFragment) state[0],
                (View) state[1],
                (JoinPoint) state[2]);
        // Null, as the handler is void.
        return null;
    }
}
