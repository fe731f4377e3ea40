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
    public Object run(Object[] state) {
        Object[] state2 = this.state;
        UrlOpenListener.openUrlInWebView((UrlOpenListener) state2[0], (View) state2[1], (JoinPoint) state2[2]);
        return null;
    }
}
