/*
 * When ClickFilterAspect proceeds on a contact tap, run unpacks the state built in
 * InstantMessageItemClickHandler.onItemClick. It then calls onItemClickBody, which opens the
 * confirm popup for the tapped friend.
 */
package com.sk.weichat.ui.message;

import android.view.View;
import android.widget.AdapterView;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

// Around closure that runs the original item-click body with the captured arguments.
public class InstantMessageItemClickClosure extends AroundClosure {
    public InstantMessageItemClickClosure(Object[] os) {
        super(os);
    }

    /**
     * run ignores its argument; only the constructor's array is read.
     */
    @Override
    public Object run(Object[] os) {
        // The position and id slots hold values boxed by Conversions.intObject and longObject and
        // are unboxed below. A slot of the wrong type makes its cast fail at run time.
        Object[] state = this.state;
        // Slots: handler, AdapterView, View, boxed position, boxed id, JoinPoint, in that order.
        InstantMessageActivity.InstantMessageItemClickHandler.onItemClickBody(
                (InstantMessageActivity.InstantMessageItemClickHandler) state[0], (AdapterView) state[1],
                (View) state[2], Conversions.intValue(state[3]), Conversions.longValue(state[4]), (JoinPoint) state[5]);
        return null;
    }
}
