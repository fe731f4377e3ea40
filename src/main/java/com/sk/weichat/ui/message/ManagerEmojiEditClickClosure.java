/*
 * Lets an around advice proceed into ManagerEmojiEditClickListener.onClickBody: run takes the
 * three values given to the constructor and forwards them unchanged.
 */
package com.sk.weichat.ui.message;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

// Around closure that runs the original click body with the captured arguments.
public class ManagerEmojiEditClickClosure extends AroundClosure {
    /**
     * The array is stored as the inherited state field and read by index in run, so whoever builds
     * this closure must keep the three-slot order.
     */
    public ManagerEmojiEditClickClosure(Object[] os) {
        super(os);
    }

    /**
     * run's argument is unused; only the captured state is read.
     */
    @Override
    public Object run(Object[] os) {
        Object[] state = this.state;
        // Slots: handler, clicked View, JoinPoint, in that order.
        ManagerEmojiActivity.ManagerEmojiEditClickListener.onClickBody(
                (ManagerEmojiActivity.ManagerEmojiEditClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
        // The click body is void, so null is handed back to the advice.
        return null;
    }
}
