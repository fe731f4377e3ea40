/*
 * Lets the click aspect run ShareClickListener's body. run ignores its args and unpacks the state
 * captured at construction: slot 0 as listener, slot 1 as view and slot 2 as join point. It then
 * returns null.
 */
package com.sk.weichat.ui.tool;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * Runs ShareClickListener's click body; the state holds the listener, the view and the join point.
 */
public class ShareClickClosure extends AroundClosure {
    public ShareClickClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        ShareClickListener.onClickBody((ShareClickListener) this.state[0], (View) this.state[1], (JoinPoint) this.state[2]);
        return null;
    }
}
