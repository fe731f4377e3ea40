/*
 * Unpacks the state array captured by ChatHistoryItemClickHandler.onItemClick and calls
 * onItemClickBody with it when ClickFilterAspect proceeds.
 */
package com.sk.weichat.ui.message;

import android.view.View;
import android.widget.AdapterView;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

// Around closure that runs the original item-click body with the captured arguments.
public class ChatHistoryItemClickClosure extends AroundClosure {
    public ChatHistoryItemClickClosure(Object[] os) {
        super(os);
    }

    /**
     * The argument to run is unused; every input comes from the array given to the constructor.
     */
    @Override
    public Object run(Object[] os) {
        // Conversions.intValue and longValue below undo the boxing that intObject and longObject
        // did in onItemClick.
        Object[] state = this.state;
        // Expected slots: handler, AdapterView, View, boxed position, boxed id, JoinPoint.
        ChatHistoryActivity.ChatHistoryItemClickHandler.onItemClickBody(
                (ChatHistoryActivity.ChatHistoryItemClickHandler) state[0], (AdapterView) state[1], (View) state[2],
                Conversions.intValue(state[3]), Conversions.longValue(state[4]), (JoinPoint) state[5]);
        // The body is void, so there is no result to hand back.
        return null;
    }
}
