/*
 * Lets the click aspect run BackClickListener's body through AspectJ's closure mechanism. run
 * ignores its args parameter and unpacks the state given at construction, casting slot 0, 1 and 2
 * to listener, view and join point, then returns null.
 */
package com.sk.weichat.ui.tool;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * Runs BackClickListener's click body; the state holds the listener, the view and the join point.
 */
public class BackClickClosure extends AroundClosure {
    public BackClickClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        BackClickListener.onClickBody((BackClickListener) this.state[0], (View) this.state[1], (JoinPoint) this.state[2]);
        return null;
    }
}
