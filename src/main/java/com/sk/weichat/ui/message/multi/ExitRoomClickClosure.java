/*
 * Unpacks the three captured values by index and passes them to the static
 * ExitRoomClickListener.disbandOrExitRoom; run's own argument is ignored.
 */
package com.sk.weichat.ui.message.multi;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * Runs ExitRoomClickListener's click body once ClickFilterAspect proceeds; the state holds the
 * listener, the view and the join point.
 */
class ExitRoomClickClosure extends AroundClosure {
    ExitRoomClickClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        // If the slots are out of order, the casts throw ClassCastException.
        ExitRoomClickListener.disbandOrExitRoom((ExitRoomClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
        // The body is void, so null is returned.
        return null;
    }
}
