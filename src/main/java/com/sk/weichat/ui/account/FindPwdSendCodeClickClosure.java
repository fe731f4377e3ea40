/*
 * Lets the click filter's around advice run the send-code click later. run unpacks the stored
 * listener, the View and the JoinPoint, in that order, and calls
 * FindPwdSendCodeClickListener.handleClick.
 */
package com.sk.weichat.ui.account;

import android.view.View;

public class FindPwdSendCodeClickClosure extends org.aspectj.runtime.internal.AroundClosure {
    public FindPwdSendCodeClickClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        FindPwdSendCodeClickListener.handleClick((FindPwdSendCodeClickListener) state[0], (View) state[1], (org.aspectj.lang.JoinPoint) state[2]);
        return null;
    }
}
