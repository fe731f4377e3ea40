/*
 * Lets an around advice proceed into
 * SystemMessageActivity.ClickListeners.EvaluationClickListener.onClickBody with the listener, view
 * and join point the constructor received.
 */
package com.sk.weichat.ui.message;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

// Around closure that runs the original click body with the captured arguments.
public class SystemMessageEvaluationClickClosure extends AroundClosure {
    /**
     * The array becomes the inherited state field that run reads by index.
     */
    public SystemMessageEvaluationClickClosure(Object[] os) {
        super(os);
    }

    /**
     * run ignores its argument and reads only the captured state.
     */
    @Override
    public Object run(Object[] os) {
        Object[] state = this.state;
        // Slots: evaluation listener, clicked View, JoinPoint; a different order fails the casts.
        SystemMessageActivity.ClickListeners.EvaluationClickListener.onClickBody(
                (SystemMessageActivity.ClickListeners.EvaluationClickListener) state[0], (View) state[1],
                (JoinPoint) state[2]);
        // The click body is void, so null is handed back.
        return null;
    }
}
