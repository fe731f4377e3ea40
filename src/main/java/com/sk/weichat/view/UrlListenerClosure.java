/*
 * Around closure for a URL click; run ignores args and returns null after calling the click body.
 */
package com.sk.weichat.view;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * Runs UrlListener's click body with the stored state: the listener, the view and the join point.
 */
class UrlListenerClosure extends AroundClosure {

    UrlListenerClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        // Casting each slot ties the creator to the order listener, view, join point.
        UrlListener.openUrlInContext((UrlListener) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
