/*
 * Keeps the state captured when a gift panel view is clicked and, when the surrounding AspectJ
 * advice proceeds, passes it to LivePlayingActivity.GiftPanelClickListener.handleClick.
 */
package com.sk.weichat.ui.live;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

// AspectJ 环绕通知闭包：执行被织入的点击逻辑
public class LivePlayingGiftPanelClickClosure extends AroundClosure {
    /**
     * The array becomes the closure's state and must be packed as listener, view, join point.
     */
    public LivePlayingGiftPanelClickClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        // The run argument is unused; state holds listener, view and join point, in the order
        // packed at construction.
        LivePlayingActivity.GiftPanelClickListener.handleClick((LivePlayingActivity.GiftPanelClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
        // The handler returns nothing, so proceeding always yields null.
        return null;
    }
}
