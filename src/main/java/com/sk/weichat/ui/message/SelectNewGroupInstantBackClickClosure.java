/*
 * Lets ClickFilterAspect's around advice, started from
 * SelectNewGroupInstantBackClickListener.onClick, proceed into the static onClickBody, which
 * finishes the activity; the listener builds this closure with its three-slot array.
 */
package com.sk.weichat.ui.message;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

// Around closure that runs the original click body with the captured arguments.
public class SelectNewGroupInstantBackClickClosure extends AroundClosure {
    public SelectNewGroupInstantBackClickClosure(Object[] os) {
        super(os);
    }

    /**
     * run ignores its argument and reads only the captured state.
     */
    @Override
    public Object run(Object[] os) {
        Object[] state = this.state;
        // Three slots in order: handler, clicked View, JoinPoint; a mismatch fails the casts.
        SelectNewGroupInstantActivity.SelectNewGroupInstantBackClickListener.onClickBody(
                (SelectNewGroupInstantActivity.SelectNewGroupInstantBackClickListener) state[0], (View) state[1],
                (JoinPoint) state[2]);
        // The body is void, so null is handed back to the advice.
        return null;
    }
}
