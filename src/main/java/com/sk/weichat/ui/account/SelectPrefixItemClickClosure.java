package com.sk.weichat.ui.account;

import android.view.View;
import android.widget.AdapterView;

public class SelectPrefixItemClickClosure extends e.a.b.b.a_2 {
    public SelectPrefixItemClickClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        SelectPrefixActivity.handlePrefixItemClick((SelectPrefixActivity) state[0], (AdapterView) state[1], (View) state[2], e.a.b.b.e_2.f(state[3]), e.a.b.b.e_2.g(state[4]), (org.aspectj.lang.JoinPoint) state[5]);
        return null;
    }
}
