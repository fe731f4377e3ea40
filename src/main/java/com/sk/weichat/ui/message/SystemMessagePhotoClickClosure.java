/*
 * Lets an around advice proceed into
 * SystemMessageActivity.ClickListeners.PhotoClickListener.onClickBody with the listener, view and
 * join point the constructor received.
 */
package com.sk.weichat.ui.message;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

// Around closure that runs the original click body with the captured arguments.
public class SystemMessagePhotoClickClosure extends AroundClosure {
    /**
     * The array becomes the inherited state field that run reads by index.
     */
    public SystemMessagePhotoClickClosure(Object[] os) {
        super(os);
    }

    /**
     * run's argument is unused; inputs come only from the captured state.
     */
    @Override
    public Object run(Object[] os) {
        Object[] state = this.state;
        // Slots: photo listener, clicked View, JoinPoint, in that order.
        SystemMessageActivity.ClickListeners.PhotoClickListener.onClickBody(
                (SystemMessageActivity.ClickListeners.PhotoClickListener) state[0], (View) state[1],
                (JoinPoint) state[2]);
        // The click body is void, so null is handed back.
        return null;
    }
}
