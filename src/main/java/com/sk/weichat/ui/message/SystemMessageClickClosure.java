/*
 * Lets an around advice proceed into the static SystemMessageActivity.onClickBody, for clicks
 * whose handler is the activity itself rather than a nested listener.
 */
package com.sk.weichat.ui.message;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

// Around closure that runs the original click body with the captured arguments.
public class SystemMessageClickClosure extends AroundClosure {
    public SystemMessageClickClosure(Object[] os) {
        super(os);
    }

    @Override
    public Object run(Object[] os) {
        Object[] state = this.state;
        // State holds the activity itself, the clicked View and the JoinPoint, in that order;
        // run's argument is unused.
        SystemMessageActivity.onClickBody((SystemMessageActivity) state[0], (View) state[1], (JoinPoint) state[2]);
        // The body is void, so null goes back to the advice.
        return null;
    }
}
