/*
 * Keeps the state captured when a room row is clicked and, when the surrounding AspectJ advice
 * proceeds, passes it to ListPanel.RoomItemClickListener.handleItemClick.
 */
package com.sk.weichat.ui.live.click;

import android.view.View;
import android.widget.AdapterView;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

// AspectJ 环绕通知闭包：执行被织入的列表项点击逻辑
public class RoomItemClickClosure extends AroundClosure {
    /**
     * Slots 3 and 4 must hold a boxed int position and a boxed long id, because run unboxes them
     * with Conversions.
     */
    public RoomItemClickClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        // The handler receives the captured state in the order packed by the caller, and run's own
        // argument is ignored.
        ListPanel.RoomItemClickListener.handleItemClick((ListPanel.RoomItemClickListener) state[0], (AdapterView) state[1], (View) state[2], Conversions.intValue(state[3]), Conversions.longValue(state[4]), (JoinPoint) state[5]);
        // The handler returns nothing, so proceeding always yields null.
        return null;
    }
}
