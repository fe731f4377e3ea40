/*
 * Replays an intercepted page click for an around advice: run ignores its arguments and sends the
 * saved fragment and view to ClickHandlingFragment.handleClick, which calls onViewClick.
 */
package org.lornelia.MIAN.ui.fragment;

import android.view.View;

import org.aspectj.runtime.internal.AroundClosure;

import org.aspectj.lang.JoinPoint;

/**
 * Reads fragment at 0, view at 1 and join point at 2, then calls handleClick; the array must be
 * built in that order.
 */
public class ClickHandlingFragmentClickClosure extends AroundClosure {
    public ClickHandlingFragmentClickClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        // A slot holding the wrong type fails here with a ClassCastException, before any handler
        // code runs.
        ClickHandlingFragment fragment = (ClickHandlingFragment) state[0];
        View view = (View) state[1];
        JoinPoint joinPoint = (JoinPoint) state[2];
        ClickHandlingFragment.handleClick(fragment, view, joinPoint);
        // Always null, since the handler returns nothing.
        return null;
    }
}
