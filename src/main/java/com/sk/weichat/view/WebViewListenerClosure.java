/*
 * Around closure for a web-view click; run ignores args and returns null once the body has run.
 */
package com.sk.weichat.view;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * Runs WebViewListener's click body with the stored state: the listener, the view and the join point.
 */
class WebViewListenerClosure extends AroundClosure {

    WebViewListenerClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        // Slot order is fixed by these casts: listener, view, join point.
        WebViewListener.openWebViewFromActivity((WebViewListener) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
