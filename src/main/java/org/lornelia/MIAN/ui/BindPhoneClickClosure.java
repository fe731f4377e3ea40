/*
 * run reads only the state set in the constructor, ignoring its argument, and casts slot 0 to the
 * activity, 1 to View and 2 to JoinPoint; a mismatch throws ClassCastException. Returns null.
 */
package org.lornelia.MIAN.ui;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * Runs BindPhoneActivity's click handler; the state holds the activity, the view and the join
 * point.
 */
public class BindPhoneClickClosure extends AroundClosure {
    public BindPhoneClickClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        BindPhoneActivity.handleClick((BindPhoneActivity) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
