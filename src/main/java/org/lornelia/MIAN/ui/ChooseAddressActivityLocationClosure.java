/*
 * A two-slot state with no view; run casts slot 0 to the activity and slot 1 to the join point,
 * ignores its own argument and always returns null.
 */
package org.lornelia.MIAN.ui;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * Runs the location request once the permission is granted. The state holds the activity, then
 * the join point.
 */
public class ChooseAddressActivityLocationClosure extends AroundClosure {

    public ChooseAddressActivityLocationClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        ChooseAddressActivity.requestLocationBody((ChooseAddressActivity) state[0], (JoinPoint) state[1]);
        return null;
    }
}
