/*
 * Around closure that runs MoreSelectedDeleteListener's click body when the around advice
 * proceeds; args passed to run are ignored.
 */
package com.sk.weichat.view;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * Runs MoreSelectedDeleteListener's click body with the stored state: the listener, the view and the join point.
 */
class MoreSelectedDeleteListenerClosure extends AroundClosure {

    MoreSelectedDeleteListenerClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        // Each cast reads a fixed slot; a mismatched state array fails here with
        // ClassCastException.
        MoreSelectedDeleteListener.dismissAndPostDelete((MoreSelectedDeleteListener) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
