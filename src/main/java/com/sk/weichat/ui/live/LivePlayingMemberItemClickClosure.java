/*
 * Keeps the state captured when a member row is clicked and, when the surrounding AspectJ advice
 * proceeds, passes it to LivePlayingActivity.MemberItemClickListener.handleItemClick.
 */
package com.sk.weichat.ui.live;

import android.view.View;
import android.widget.AdapterView;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

// AspectJ 环绕通知闭包：执行被织入的列表项点击逻辑
public class LivePlayingMemberItemClickClosure extends AroundClosure {
    /**
     * Slots 3 and 4 hold the boxed position and id, which run unboxes with Conversions.intValue
     * and Conversions.longValue; a slot holding another type fails there.
     */
    public LivePlayingMemberItemClickClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        // The run argument is ignored; the handler reads the captured state, whose slot order must
        // match the array packed by the caller.
        LivePlayingActivity.MemberItemClickListener.handleItemClick((LivePlayingActivity.MemberItemClickListener) state[0], (AdapterView) state[1], (View) state[2], Conversions.intValue(state[3]), Conversions.longValue(state[4]), (JoinPoint) state[5]);
        // The handler returns nothing, so proceeding always yields null.
        return null;
    }
}
