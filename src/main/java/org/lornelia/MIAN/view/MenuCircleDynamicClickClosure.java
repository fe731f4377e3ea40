/*
 * Holds the listener, view and join point of an intercepted circle menu click so the around advice
 * can run the click body later; run ignores its own arguments and passes the stored three to
 * handleClick.
 */
package org.lornelia.MIAN.view;

import android.view.View;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * Runs CircleDynamicMenuClickListener.handleClick with the state the listener passed: listener, View, JoinPoint.
 */
class MenuCircleDynamicClickClosure extends AroundClosure {
    MenuCircleDynamicClickClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        CircleDynamicMenuClickListener.handleClick((CircleDynamicMenuClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
