/*
 * Carries a gift-cell click through ClickFilterAspect's around advice: run unpacks the listener,
 * view and join point from state and calls GiftItemClickListener.dispatchGiftClick.
 */
package com.sk.weichat.ui.live.gift;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

// AspectJ 环绕通知闭包：执行礼物项的点击逻辑
public class GiftItemClickClosure extends AroundClosure {
    public GiftItemClickClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        GiftItemClickListener.dispatchGiftClick((GiftItemClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
