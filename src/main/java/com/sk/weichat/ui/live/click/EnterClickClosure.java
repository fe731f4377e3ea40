/*
 * Keeps the state captured when a room row's enter button is clicked and, when the surrounding
 * AspectJ advice proceeds, passes it to ListPanel.ViewHolder.EnterClickListener.handleClick.
 */
package com.sk.weichat.ui.live.click;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

// AspectJ 环绕通知闭包：执行被织入的点击逻辑
public class EnterClickClosure extends AroundClosure {
    public EnterClickClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        // Slots 0 to 2 must hold the click listener, the view and the join point, in that order.
        ListPanel.ViewHolder.EnterClickListener.handleClick((ListPanel.ViewHolder.EnterClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
        // The handler returns nothing, so proceeding always yields null.
        return null;
    }
}
