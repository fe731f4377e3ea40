/*
 * Defers opening the photo picker until the permission advice proceeds: run calls openPhotoPicker
 * with the activity from slot 0 and the join point from slot 1.
 */
package org.lornelia.MIAN.ui;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class PublishProgramPhotoPickerClosure extends AroundClosure {

    public PublishProgramPhotoPickerClosure( Object[] state) {
        super( state);
    }

    @Override
    public Object run( Object[] state) {
        Object[] state2 = this.state;
        PublishProgramActivity.openPhotoPicker((PublishProgramActivity) state2[0], (JoinPoint) state2[1]);
        return null;
    }
}
