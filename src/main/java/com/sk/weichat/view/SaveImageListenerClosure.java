package com.sk.weichat.view;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * Runs SaveImageListener's click body with the stored state: the listener, the view and the join point.
 */
class SaveImageListenerClosure extends AroundClosure {

    SaveImageListenerClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] state) {
        Object[] state2 = this.state;
        SaveImageListener.showSaveImageDialog((SaveImageListener) state2[0], (View) state2[1], (JoinPoint) state2[2]);
        return null;
    }
}
