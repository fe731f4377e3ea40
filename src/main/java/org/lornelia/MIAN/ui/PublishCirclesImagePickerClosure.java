/*
 * Holds a PublishCirclesActivity and a JoinPoint, with no View, so that around advice can proceed
 * into openImagePicker.
 */
package org.lornelia.MIAN.ui;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class PublishCirclesImagePickerClosure extends AroundClosure {

    public PublishCirclesImagePickerClosure( Object[] state) {
        super( state);
    }

    @Override
    public Object run( Object[] state) {
        // Uses the stored array, not the run argument; slots 0 and 1 must be the activity and the
        // join point.
        Object[] state2 = this.state;
        PublishCirclesActivity.openImagePicker((PublishCirclesActivity) state2[0], (JoinPoint) state2[1]);
        return null;
    }
}
