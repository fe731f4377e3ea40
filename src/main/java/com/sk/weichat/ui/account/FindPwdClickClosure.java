/*
 * Routes a click back into FindPwdActivity.handleClick. run ignores its own args and casts the
 * state captured at construction: slots 0–2 must be activity, view and join point.
 */
package com.sk.weichat.ui.account;

import android.view.View;

public class FindPwdClickClosure extends org.aspectj.runtime.internal.AroundClosure {
    public FindPwdClickClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        FindPwdActivity.handleClick((FindPwdActivity) state[0], (View) state[1], (org.aspectj.lang.JoinPoint) state[2]);
        return null;
    }
}
