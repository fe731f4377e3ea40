/*
 * Defers a photo click until an around advice proceeds; run ignores its arguments and replays the
 * click with the stored handler, view and join point.
 */
package org.lornelia.MIAN.ui;

import android.view.View;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * Runs PhotoClickHandler.dispatchClick with the state the listener passed: PhotoClickHandler, View, JoinPoint.
 */
public class PhotoClickClosure extends AroundClosure {
    public PhotoClickClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        PhotoClickHandler.dispatchClick((PhotoClickHandler) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
