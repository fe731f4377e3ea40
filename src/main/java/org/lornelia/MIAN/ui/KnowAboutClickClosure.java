/*
 * Defers the click until an around advice proceeds; run ignores its args and replays the click
 * from the stored state, whose casts fix the slot order.
 */
package org.lornelia.MIAN.ui;

import android.view.View;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * Runs KnowAboutClickListener.openKnowAbout with the state the listener passed: KnowAboutClickListener, View, JoinPoint.
 */
public class KnowAboutClickClosure extends AroundClosure {
    public KnowAboutClickClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        KnowAboutClickListener.openKnowAbout((KnowAboutClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
