/*
 * The stored array, not run's argument, feeds the call, so the closure must be built with its
 * state filled; swapped slots fail with ClassCastException when run is called. Always returns
 * null.
 */
package org.lornelia.MIAN.ui;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * Calls launchPhotoPicker with the stored state. Index 0 holds the activity, then the join point.
 */
public class AuthenticationPhotoPickerClosure extends AroundClosure {

    public AuthenticationPhotoPickerClosure( Object[] state) {
        super( state);
    }

    @Override
    public Object run( Object[] state) {
        Object[] state2 = this.state;
        AuthenticationActivity.launchPhotoPicker((AuthenticationActivity) state2[0], (JoinPoint) state2[1]);
        return null;
    }
}
