package com.sk.weichat.ui.account;

import android.view.View;

public class RegisterSubClickClosureB extends org.aspectj.runtime.internal.AroundClosure {
    public RegisterSubClickClosureB(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        RegisterSecondClickListener.handleClick((RegisterSecondClickListener) state[0], (View) state[1], (org.aspectj.lang.JoinPoint) state[2]);
        return null;
    }
}
