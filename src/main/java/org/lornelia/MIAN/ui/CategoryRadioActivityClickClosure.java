/*
 * Stores the click's arguments as AroundClosure state so advice can run the handler later, or not
 * at all; run ignores its parameter, casts the three stored slots and always returns null.
 */
package org.lornelia.MIAN.ui;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * Replays the click into handleViewClick. The state holds the activity, the view and the join point.
 */
public class CategoryRadioActivityClickClosure extends AroundClosure {

    public CategoryRadioActivityClickClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        CategoryRadioActivity.handleViewClick((CategoryRadioActivity) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
