/*
 * Lets the click filter's around advice run the guarded click later. run unpacks the listener, the
 * View and the JoinPoint stored at construction, in that order, and passes them to
 * CopyKefuEmailListener.copyEmail.
 */
package com.sk.weichat.ui.account;

import android.view.View;

public class CopyKefuEmailListenerClosure extends org.aspectj.runtime.internal.AroundClosure {
    public CopyKefuEmailListenerClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        CopyKefuEmailListener.copyEmail((CopyKefuEmailListener) state[0], (View) state[1], (org.aspectj.lang.JoinPoint) state[2]);
        return null;
    }
}
