/*
 * Replays an intercepted call that has no view, reading the fragment and join point back from the
 * state array and handing them to ClickHandlingFragment.handleAction, which runs onAction.
 */
package org.lornelia.MIAN.ui.fragment;

import org.aspectj.runtime.internal.AroundClosure;

import org.aspectj.lang.JoinPoint;

/**
 * Unlike the click closures, the state holds only two slots: fragment at 0 and join point at 1.
 */
public class ClickHandlingFragmentActionClosure extends AroundClosure {
    public ClickHandlingFragmentActionClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        ClickHandlingFragment fragment = (ClickHandlingFragment) state[0];
        JoinPoint joinPoint = (JoinPoint) state[1];
        // run ignores its own args; everything the call needs comes from state.
        ClickHandlingFragment.handleAction(fragment, joinPoint);
        // Null, because handleAction is void.
        return null;
    }
}
