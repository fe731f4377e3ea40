/*
 * Lets an AspectJ around advice replay an intercepted click: run ignores its own arguments and
 * calls the handler from the saved state array, casting each slot back to its type.
 */
package org.lornelia.MIAN.ui;

import android.view.View;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * Runs ReportClickHandler.dispatchClick with the state the listener passed: ReportClickHandler, View, JoinPoint.
 */
public class ReportClickClosure extends AroundClosure {
    public ReportClickClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        ReportClickHandler.dispatchClick((ReportClickHandler) state[0], (View) state[1], (JoinPoint) state[2]);
        // Always null, because the wrapped handler returns nothing.
        return null;
    }
}
