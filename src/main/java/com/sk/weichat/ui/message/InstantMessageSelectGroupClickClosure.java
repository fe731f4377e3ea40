/*
 * When ClickFilterAspect proceeds on the group row's click, run unpacks the captured listener,
 * view and JoinPoint. It then calls onClickBody, which opens SelectNewGroupInstantActivity for a
 * result.
 */
package com.sk.weichat.ui.message;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

// Around closure that runs the original click body with the captured arguments.
public class InstantMessageSelectGroupClickClosure extends AroundClosure {
    public InstantMessageSelectGroupClickClosure(Object[] os) {
        super(os);
    }

    /**
     * run's argument is unused; inputs come only from the captured state.
     */
    @Override
    public Object run(Object[] os) {
        Object[] state = this.state;
        // Slots: handler, clicked View, JoinPoint; a different order fails the casts.
        InstantMessageActivity.InstantMessageSelectGroupClickListener.onClickBody(
                (InstantMessageActivity.InstantMessageSelectGroupClickListener) state[0], (View) state[1],
                (JoinPoint) state[2]);
        // The void body leaves nothing to return, so run gives null.
        return null;
    }
}
