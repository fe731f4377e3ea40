/*
 * Around closure that casts its state array back to SelectAreaActivity.ClickListener, View and
 * JoinPoint, in that order. It runs the listener's onClickBody and returns null.
 */
package com.sk.weichat.ui.tool;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class SelectAreaClickClosure extends AroundClosure {
    public SelectAreaClickClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] state) {
        SelectAreaActivity.ClickListener.onClickBody((SelectAreaActivity.ClickListener) this.state[0], (View) this.state[1], (JoinPoint) this.state[2]);
        return null;
    }
}
