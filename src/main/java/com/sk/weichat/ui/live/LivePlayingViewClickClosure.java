/*
 * Lets an AspectJ around advice resume a click on LivePlayingActivity: the constructor stores the
 * activity, view and join point as state, and run passes them to LivePlayingActivity.handleClick.
 */
package com.sk.weichat.ui.live;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

// AspectJ 环绕通知闭包：执行 Activity 中被织入的点击逻辑
public class LivePlayingViewClickClosure extends AroundClosure {
    public LivePlayingViewClickClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        LivePlayingActivity.handleClick((LivePlayingActivity) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
