/*
 * Around closure for a web-view chat click; run ignores args and returns null, as the body it
 * calls is void.
 */
package com.sk.weichat.view;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * Runs WebViewChatListener's click body with the stored state: the listener, the view and the join point.
 */
class WebViewChatListenerClosure extends AroundClosure {

    WebViewChatListenerClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        // Reads slots 0, 1 and 2 as listener, view and join point.
        WebViewChatListener.openWebViewFromContext((WebViewChatListener) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
