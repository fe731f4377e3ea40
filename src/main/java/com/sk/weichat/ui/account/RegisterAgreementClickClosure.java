/*
 * Carries one agreement-link click past the click aspect: the state array holds the listener, the
 * view and the join point, which run() unpacks in that order for handleClick.
 */
package com.sk.weichat.ui.account;

import android.view.View;

public class RegisterAgreementClickClosure extends org.aspectj.runtime.internal.AroundClosure {
    public RegisterAgreementClickClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        RegisterAgreementClickListener.handleClick((RegisterAgreementClickListener) state[0], (View) state[1], (org.aspectj.lang.JoinPoint) state[2]);
        return null;
    }
}
