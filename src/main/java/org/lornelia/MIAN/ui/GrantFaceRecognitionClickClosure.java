/*
 * Holds a CameraPermissionClickListener, the clicked View and its JoinPoint so that around advice
 * can proceed into the listener's handleClick.
 */
package org.lornelia.MIAN.ui;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class GrantFaceRecognitionClickClosure extends AroundClosure {

    public GrantFaceRecognitionClickClosure( Object[] state) {
        super( state);
    }

    @Override
    public Object run( Object[] state) {
        // Uses the stored array, not the run argument; slot 0 must be the listener, slot 1 the
        // view and slot 2 the join point.
        Object[] state2 = this.state;
        GrantFaceRecognitionActivity.CameraPermissionClickListener.handleClick((GrantFaceRecognitionActivity.CameraPermissionClickListener) state2[0], (View) state2[1], (JoinPoint) state2[2]);
        return null;
    }
}
