package com.sk.weichat.ui.account;

import android.view.View;

public class DataDownloadSecondClickClosure extends e.a.b.b.a_2 {
    public DataDownloadSecondClickClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        DataDownloadSecondClickListener.handleClick((DataDownloadSecondClickListener) state[0], (View) state[1], (org.aspectj.lang.JoinPoint) state[2]);
        return null;
    }
}
