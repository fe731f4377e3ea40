/*
 * Lets an around advice decide whether a back click runs: run ignores its arguments and calls
 * handleBackClick with the three stored slots, returning null.
 */
package org.lornelia.MIAN.ui;

import android.view.View;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * Runs MoreCircleTypeActivity.handleBackClick with the state onClick passed: activity, View, JoinPoint.
 */
public class MoreCircleClickClosure extends AroundClosure {
    public MoreCircleClickClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        MoreCircleTypeActivity.handleBackClick((MoreCircleTypeActivity) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
