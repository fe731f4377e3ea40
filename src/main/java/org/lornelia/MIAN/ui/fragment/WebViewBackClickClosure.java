/*
 * Replays an intercepted back click for an around advice: run ignores its arguments and hands the
 * saved listener and view to the static goBack of WebViewFragment's back listener.
 */
package org.lornelia.MIAN.ui.fragment;

import android.view.View;

import org.aspectj.runtime.internal.AroundClosure;

import org.aspectj.lang.JoinPoint;

/**
 * Reads listener at 0, view at 1 and join point at 2, then calls goBack; the array must be built
 * in that order.
 */
public class WebViewBackClickClosure extends AroundClosure {
    public WebViewBackClickClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        // Slot 0 is the listener, not the fragment, so an array built for a page closure fails
        // this cast.
        WebViewFragment.BackClickListener backClickListener = (WebViewFragment.BackClickListener) state[0];
        View view = (View) state[1];
        JoinPoint joinPoint = (JoinPoint) state[2];
        // goBack is the entry point here, not handleClick.
        WebViewFragment.BackClickListener.goBack(backClickListener, view, joinPoint);
        return null;
    }
}
