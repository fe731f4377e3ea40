/*
 * Replays an intercepted click on one of ClickHandlingFragment's listeners: the saved listener and
 * view go to the nested ViewClickListener.handleClick, which calls that listener's onViewClick.
 */
package org.lornelia.MIAN.ui.fragment;

import android.view.View;

import org.aspectj.runtime.internal.AroundClosure;

import org.aspectj.lang.JoinPoint;

/**
 * Reads the state array in a fixed order (listener at 0, view at 1, join point at 2) and forwards
 * to handleClick; whoever builds the array must keep that order.
 */
public class ClickHandlingViewClickClosure extends AroundClosure {
    public ClickHandlingViewClickClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        // Must be ClickHandlingFragment's nested listener; ListenerHostFragment's listener of the
        // same simple name fails this cast.
        ClickHandlingFragment.ViewClickListener listener = (ClickHandlingFragment.ViewClickListener) state[0];
        View view = (View) state[1];
        JoinPoint joinPoint = (JoinPoint) state[2];
        // The static call reaches onViewClick on the saved listener, not on any fragment.
        ClickHandlingFragment.ViewClickListener.handleClick(listener, view, joinPoint);
        return null;
    }
}
