/*
 * Carries a close-icon click through the aspect and, when run, dismisses the owning
 * TopupOrPayTipPopup.
 */
package org.lornelia.MIAN.view;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class TopupCloseClosure extends AroundClosure {
    public TopupCloseClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        // The casts rely on the slot order set in TopupCloseClickListener.onClick, and the args
        // parameter is not used.
        TopupCloseClickListener listener = (TopupCloseClickListener) state[0];
        View view = (View) state[1];
        JoinPoint joinPoint = (JoinPoint) state[2];
        TopupCloseClickListener.dismissPopup(listener, view, joinPoint);
        return null;
    }
}
