/*
 * Runs InstantMessageActivity.onClickBody, which finishes the activity, when ClickFilterAspect
 * proceeds through this closure for a back click.
 */
package com.sk.weichat.ui.message;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

// Around closure that runs the original click body with the captured arguments.
public class InstantMessageBackClickClosure extends AroundClosure {
    public InstantMessageBackClickClosure(Object[] os) {
        super(os);
    }

    @Override
    public Object run(Object[] os) {
        Object[] state = this.state;
        // State holds the activity, the clicked View and the JoinPoint, in that order; run's
        // argument is unused.
        InstantMessageActivity.onClickBody((InstantMessageActivity) state[0], (View) state[1], (JoinPoint) state[2]);
        // onClickBody returns nothing, so run returns null to the aspect.
        return null;
    }
}
