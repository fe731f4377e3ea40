package org.lornelia.MIAN.ui;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

/**
 * Calls applyValue with the activity, state[1] passed through Conversions.f, and the join point at
 * state[2].
 */
public class FemaleAuthBoundClosure extends AroundClosure {

    public FemaleAuthBoundClosure( Object[] state) {
        super( state);
    }

    @Override
    public Object run( Object[] state) {
        Object[] state2 = this.state;
        FemaleAuthenticationIndexActivity.applyValue((FemaleAuthenticationIndexActivity) state2[0], Conversions.intValue(state2[1]), (JoinPoint) state2[2]);
        return null;
    }
}
