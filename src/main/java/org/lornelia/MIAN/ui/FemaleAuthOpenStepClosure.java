/*
 * Built in FemaleAuthenticationIndexActivity.handleClick, which calls run with null; that is
 * harmless because run reads only this.state. The result is always null, as openStep returns
 * nothing.
 */
package org.lornelia.MIAN.ui;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

/**
 * Calls openStep with the activity, the view id in state[1] unboxed by Conversions.intValue, and
 * the join point at state[2].
 */
public class FemaleAuthOpenStepClosure extends AroundClosure {

    public FemaleAuthOpenStepClosure( Object[] state) {
        super( state);
    }

    @Override
    public Object run( Object[] state) {
        Object[] state2 = this.state;
        FemaleAuthenticationIndexActivity.openStep((FemaleAuthenticationIndexActivity) state2[0], Conversions.intValue(state2[1]), (JoinPoint) state2[2]);
        return null;
    }
}
