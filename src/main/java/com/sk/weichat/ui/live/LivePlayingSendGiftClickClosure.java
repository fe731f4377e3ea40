/*
 * Keeps the state captured when the send-gift view is clicked and, when the surrounding AspectJ
 * advice proceeds, passes it to LivePlayingActivity.SendGiftClickListener.handleClick.
 */
package com.sk.weichat.ui.live;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

// AspectJ 环绕通知闭包：执行被织入的点击逻辑
public class LivePlayingSendGiftClickClosure extends AroundClosure {
    /**
     * The array becomes the closure's state, read back by position in run.
     */
    public LivePlayingSendGiftClickClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        // Slots 0 to 2 are listener, view and join point; a different order fails the casts at
        // runtime.
        LivePlayingActivity.SendGiftClickListener.handleClick((LivePlayingActivity.SendGiftClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
