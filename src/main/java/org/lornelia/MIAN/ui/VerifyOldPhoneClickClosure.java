/*
 * Holds an intercepted click until an around advice decides to proceed; run then rebuilds the
 * handler call from the state array and ignores the arguments it is given.
 */
package org.lornelia.MIAN.ui;

import android.view.View;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * Runs VerifyOldPhoneActivity.handleClick with the state the listener passed: VerifyOldPhoneActivity, View, JoinPoint.
 */
public class VerifyOldPhoneClickClosure extends AroundClosure {
    public VerifyOldPhoneClickClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        // Each slot is cast before the call, so a wrongly ordered array fails before the handler
        // runs.
        VerifyOldPhoneActivity.handleClick((VerifyOldPhoneActivity) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
