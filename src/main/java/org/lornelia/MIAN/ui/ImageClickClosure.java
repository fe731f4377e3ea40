/*
 * Defers an image click until an around advice proceeds: the listener packs itself, the view and
 * the join point into state, and run replays the click from them.
 */
package org.lornelia.MIAN.ui;

import android.view.View;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * Runs ImageClickListener.finishHostActivity with the state the listener passed: ImageClickListener, View, JoinPoint.
 */
public class ImageClickClosure extends AroundClosure {
    public ImageClickClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        ImageClickListener.finishHostActivity((ImageClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
