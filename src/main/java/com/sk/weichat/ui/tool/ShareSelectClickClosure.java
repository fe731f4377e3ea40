/*
 * Wraps one tap on a share row so it can be handed to ClickFilterAspect's around advice; run calls
 * ClickListener.onClickBody with the listener, view and join point it was built with.
 */
package com.sk.weichat.ui.tool;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * Closure for the share dialog's clicks. The state holds the listener, view and join point in that
 * order.
 */
public class ShareSelectClickClosure extends AroundClosure {
    public ShareSelectClickClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] state) {
        // Reads the array given to the constructor, not the one passed to run.
        ShareSelectDialog.ClickListener.onClickBody((ShareSelectDialog.ClickListener) this.state[0], (View) this.state[1], (JoinPoint) this.state[2]);
        return null;
    }
}
