/*
 * Lets the click aspect run FaceRecognitionPop's face-recognition handler later. The handler's
 * arguments travel in the state, and run passes them on.
 */
package org.lornelia.MIAN.view;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * Runs the face recognition click handler of FaceRecognitionPop; the state holds the listener, the view and the join point.
 */
public class FaceRecognitionPopFaceClickClosure extends AroundClosure {
    public FaceRecognitionPopFaceClickClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        // Index order must match the state array the listener builds. run ignores its args, and
        // the void handler makes it return null.
        FaceRecognitionPopFaceClickListener.handleClick((FaceRecognitionPopFaceClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
