/*
 * Carries a group-list tap from SelectNewGroupInstantItemClickHandler.onItemClick through
 * ClickFilterAspect. When the advice proceeds, run calls onItemClickBody, which returns the tapped
 * group as the activity result.
 */
package com.sk.weichat.ui.message;

import android.view.View;
import android.widget.AdapterView;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

// Around closure that runs the original item-click body with the captured arguments.
public class SelectNewGroupInstantItemClickClosure extends AroundClosure {
    public SelectNewGroupInstantItemClickClosure(Object[] os) {
        super(os);
    }

    /**
     * run ignores its argument and reads only the captured state.
     */
    @Override
    public Object run(Object[] os) {
        // Conversions.intValue and longValue reverse the intObject and longObject boxing done in
        // onItemClick, so slots 3 and 4 must hold those boxed numbers.
        Object[] state = this.state;
        // Slot order: handler, AdapterView, View, boxed position, boxed id, JoinPoint; any other
        // order fails the casts.
        SelectNewGroupInstantActivity.SelectNewGroupInstantItemClickHandler.onItemClickBody(
                (SelectNewGroupInstantActivity.SelectNewGroupInstantItemClickHandler) state[0], (AdapterView) state[1],
                (View) state[2], Conversions.intValue(state[3]), Conversions.longValue(state[4]), (JoinPoint) state[5]);
        // The body is void, so null is what the advice receives.
        return null;
    }
}
