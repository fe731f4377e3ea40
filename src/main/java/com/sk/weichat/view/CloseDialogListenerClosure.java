/*
 * Lets the AspectJ around advice on CloseDialogListener's click proceed; run() ignores its args
 * and uses the captured state.
 */
package com.sk.weichat.view;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * Runs CloseDialogListener's click body with the stored state: the listener, the view and the join point.
 */
class CloseDialogListenerClosure extends AroundClosure {

    CloseDialogListenerClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        // The state array must hold the listener, view and join point in this order.
        CloseDialogListener.dismissDialog((CloseDialogListener) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
