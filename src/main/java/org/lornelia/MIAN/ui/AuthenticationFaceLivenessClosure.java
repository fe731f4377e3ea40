/*
 * Keeps the constructor's array as AroundClosure state; run ignores the array passed to it and
 * unpacks the stored one, so a slot of the wrong type throws ClassCastException there. Always
 * returns null.
 */
package org.lornelia.MIAN.ui;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * Calls openFaceLiveness with the stored state. Index 0 holds the activity, then the join point.
 */
public class AuthenticationFaceLivenessClosure extends AroundClosure {

    public AuthenticationFaceLivenessClosure( Object[] state) {
        super( state);
    }

    @Override
    public Object run( Object[] state) {
        Object[] state2 = this.state;
        AuthenticationActivity.openFaceLiveness((AuthenticationActivity) state2[0], (JoinPoint) state2[1]);
        return null;
    }
}
