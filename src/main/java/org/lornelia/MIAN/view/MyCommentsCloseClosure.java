/*
 * Carries a close-icon click through the aspect and, when run, dismisses the owning
 * MyCommentsPopupWindow.
 */
package org.lornelia.MIAN.view;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class MyCommentsCloseClosure extends AroundClosure {
    public MyCommentsCloseClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        // The casts rely on the slot order set in MyCommentsCloseClickListener.onClick, and the
        // args parameter is not used.
        MyCommentsCloseClickListener listener = (MyCommentsCloseClickListener) state[0];
        View view = (View) state[1];
        JoinPoint joinPoint = (JoinPoint) state[2];
        MyCommentsCloseClickListener.dismissPopup(listener, view, joinPoint);
        return null;
    }
}
