/*
 * Carries a header click into ClickFilterAspect's aroundOnClick: when the closure is run, run
 * calls the handler's static handleClick with the state given at construction.
 */
package com.sk.weichat.fragment;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class DiscoverHeaderClickClosure extends AroundClosure {
    public DiscoverHeaderClickClosure(Object[] state) {
        super(state);
    }

    /**
     * state must hold the handler, the view and the join point at indices 0 to 2. args is ignored.
     */
    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        DiscoverFragment.DiscoverHeaderClickHandler.handleClick((DiscoverFragment.DiscoverHeaderClickHandler) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
