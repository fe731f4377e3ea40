/*
 * Holds the popup, view and join point of an intercepted comments click so the around advice can
 * run the click body later; run ignores its arguments and passes the stored three to handleClick.
 */
package org.lornelia.MIAN.view;

import android.view.View;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * Runs MyCommentsPopupWindow.handleClick with the state the listener passed: MyCommentsPopupWindow, View, JoinPoint.
 */
public class MyCommentsClickClosure extends AroundClosure {
    public MyCommentsClickClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        MyCommentsPopupWindow.handleClick((MyCommentsPopupWindow) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
