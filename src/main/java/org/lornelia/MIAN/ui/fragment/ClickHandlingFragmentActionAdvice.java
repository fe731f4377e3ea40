package org.lornelia.MIAN.ui.fragment;

import org.aspectj.runtime.internal.AroundClosure;

import org.aspectj.lang.JoinPoint;

/**
 * Unlike the click advices, the state holds only two slots: fragment at 0 and join point at 1.
 */
public class ClickHandlingFragmentActionAdvice extends AroundClosure {
    public ClickHandlingFragmentActionAdvice(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        ClickHandlingFragment fragment = (ClickHandlingFragment) state[0];
        JoinPoint joinPoint = (JoinPoint) state[1];
        ClickHandlingFragment.handleAction(fragment, joinPoint);
        return null;
    }
}
