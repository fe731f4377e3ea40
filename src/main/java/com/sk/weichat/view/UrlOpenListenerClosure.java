/*
 * Around closure for a URL-open click; args given to run are ignored and null is returned.
 */
package com.sk.weichat.view;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * Runs UrlOpenListener's click body with the stored state: the listener, the view and the join point.
 */
class UrlOpenListenerClosure extends AroundClosure {

    UrlOpenListenerClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        // A wrong type in any of the three slots throws ClassCastException before the body runs.
        UrlOpenListener.openUrlInWebView((UrlOpenListener) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
