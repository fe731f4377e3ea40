/*
 * The click's arguments wait in the stored state until run is called; run casts each slot in
 * order, ignores the array it receives and returns null because the handler returns nothing.
 */
package org.lornelia.MIAN.ui;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * Replays the click into handleViewClick. The state holds the activity, the view and the join point.
 */
public class ChooseAddressActivityClickClosure extends AroundClosure {

    public ChooseAddressActivityClickClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        ChooseAddressActivity.handleViewClick((ChooseAddressActivity) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
