/*
 * Holds a BackClickListener, the clicked View and its JoinPoint so that around advice can proceed
 * into handleBackClick.
 */
package org.lornelia.MIAN.ui;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class BaseTitleClickClosure extends AroundClosure {

    public BaseTitleClickClosure( Object[] state) {
        super( state);
    }

    @Override
    public Object run( Object[] state) {
        // Uses the array given at construction and ignores the run argument; the slot order must
        // be listener, view, join point.
        Object[] state2 = this.state;
        BaseTitleActivity.BackClickListener.handleBackClick((BaseTitleActivity.BackClickListener) state2[0], (View) state2[1], (JoinPoint) state2[2]);
        return null;
    }
}
