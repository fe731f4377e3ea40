/*
 * Around closure holding a listener, view and join point; run calls the static click body with
 * them and returns null whatever args it gets.
 */
package com.sk.weichat.view;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * Runs MoreSelectedInstantListener's click body with the stored state: the listener, the view and the join point.
 */
class MoreSelectedInstantListenerClosure extends AroundClosure {

    MoreSelectedInstantListenerClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        // Slot order matters: 0 is the listener, 1 the view, 2 the join point.
        MoreSelectedInstantListener.openInstantMessageWithExtras((MoreSelectedInstantListener) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
