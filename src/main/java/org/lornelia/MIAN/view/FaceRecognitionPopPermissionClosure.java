/*
 * Lets the permission aspect run FaceRecognitionPop's camera step later. Its state has two
 * entries: the popup at 0 and the join point at 1, with no view.
 */
package org.lornelia.MIAN.view;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * Runs FaceRecognitionPop's camera step once the permission is granted; the state holds the popup
 * and the join point.
 */
public class FaceRecognitionPopPermissionClosure extends AroundClosure {
    public FaceRecognitionPopPermissionClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        // The step is a static method taking the popup explicitly; run ignores its own args and
        // returns null.
        FaceRecognitionPop.openFaceRecognitionActivity((FaceRecognitionPop) state[0], (JoinPoint) state[1]);
        return null;
    }
}
