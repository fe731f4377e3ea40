/*
 * Resumes an intercepted list-row tap in SystemMessageActivity by calling
 * ItemClickListener.onItemClickBody with the six captured values once the advice proceeds.
 */
package com.sk.weichat.ui.message;

import android.view.View;
import android.widget.AdapterView;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

// Around closure that runs the original item-click body with the captured arguments.
public class SystemMessageItemClickClosure extends AroundClosure {
    public SystemMessageItemClickClosure(Object[] os) {
        super(os);
    }

    /**
     * run ignores its argument; inputs come only from the constructor's array.
     */
    @Override
    public Object run(Object[] os) {
        // Position and id travel boxed in the Object array; Conversions.intValue and longValue
        // turn them back into int and long, so slots 3 and 4 must hold boxed numbers.
        Object[] state = this.state;
        // Slots: listener, AdapterView, View, boxed position, boxed id, JoinPoint, in that order.
        SystemMessageActivity.ItemClickListener.onItemClickBody(
                (SystemMessageActivity.ItemClickListener) state[0], (AdapterView) state[1], (View) state[2],
                Conversions.intValue(state[3]), Conversions.longValue(state[4]), (JoinPoint) state[5]);
        // The body is void, so null is returned.
        return null;
    }
}
