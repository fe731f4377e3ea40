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
    public Object run(Object[] state) {
        Object[] state2 = this.state;
        AudioPlayListener.playAudioAndMarkRead((AudioPlayListener) state2[0], (View) state2[1], (JoinPoint) state2[2]);
        return null;
    }
}
