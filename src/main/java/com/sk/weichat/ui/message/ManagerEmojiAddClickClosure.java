/*
 * Lets an around advice proceed into ManagerEmojiAddClickListener.onClickBody: run takes the three
 * values given to the constructor and forwards them unchanged.
 */
package com.sk.weichat.ui.message;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

// Around closure that runs the original click body with the captured arguments.
public class ManagerEmojiAddClickClosure extends AroundClosure {
    /**
     * The array becomes the inherited state field that run reads by index, so its length and order
     * are fixed by whoever builds the closure.
     */
    public ManagerEmojiAddClickClosure(Object[] os) {
        super(os);
    }

    /**
     * run ignores its argument and reads only the captured state.
     */
    @Override
    public Object run(Object[] os) {
        Object[] state = this.state;
        // Slots: handler, clicked View, JoinPoint, in that order.
        ManagerEmojiActivity.ManagerEmojiAddClickListener.onClickBody(
                (ManagerEmojiActivity.ManagerEmojiAddClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
        // The click body is void, so null is what the advice gets back.
        return null;
    }
}
