/*
 * Lets the AspectJ around advice on AudioPlayListener's click proceed; run() ignores its args and
 * uses the captured state.
 */
package com.sk.weichat.view;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * Runs AudioPlayListener's click body with the stored state: the listener, the view and the join point.
 */
class AudioPlayListenerClosure extends AroundClosure {

    AudioPlayListenerClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        // The state array must hold the listener, view and join point in this order.
        AudioPlayListener.playAudioAndMarkRead((AudioPlayListener) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
