/*
 * Replays an intercepted click on a ListenerHostFragment listener for an around advice: run
 * ignores its arguments and sends the saved listener and view on to that listener's onViewClick.
 */
package org.lornelia.MIAN.ui.fragment;

import android.view.View;

import org.aspectj.runtime.internal.AroundClosure;

import org.aspectj.lang.JoinPoint;

/**
 * Reads listener at 0, view at 1 and join point at 2, then calls handleClick; the array must be
 * built in that order.
 */
public class ListenerHostViewClickClosure extends AroundClosure {
    public ListenerHostViewClickClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        // Only ListenerHostFragment's nested listener passes this cast; the ClickHandlingFragment
        // one of the same simple name fails it.
        ListenerHostFragment.ViewClickListener listener = (ListenerHostFragment.ViewClickListener) state[0];
        View view = (View) state[1];
        JoinPoint joinPoint = (JoinPoint) state[2];
        // The static helper calls onViewClick on the listener taken from slot 0.
        ListenerHostFragment.ViewClickListener.handleClick(listener, view, joinPoint);
        return null;
    }
}
