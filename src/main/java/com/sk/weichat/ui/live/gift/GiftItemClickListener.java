/*
 * Handles a tap on one gift cell by routing it through ClickFilterAspect before calling the
 * adapter's listener. The static initializer builds one join-point descriptor shared by every
 * instance. Each onClick creates a join point, packs it with this listener and the view into a
 * GiftItemClickClosure, and hands that to aroundOnClick. The selection callback runs only if the
 * aspect runs the closure, which then calls dispatchGiftClick.
 */
package com.sk.weichat.ui.live.gift;

import android.view.View;

import com.sk.weichat.ui.live.bean.Gift;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;
import org.lornelia.MIAN.util.ClickFilterAspect;

/**
 * 礼物项点击监听器
 */
class GiftItemClickListener implements View.OnClickListener {

    // AspectJ 切面相关
    private static JoinPoint.StaticPart staticPart = null;

    final GiftGridAdapter adapter;
    final Gift gift;

    static {
        prepareJoinPoints();
    }

    /**
     * 构造函数：传入适配器和礼物实体
     */
    GiftItemClickListener(GiftGridAdapter adapter, Gift gift) {
        this.adapter = adapter;
        this.gift = gift;
    }

    /**
     * 初始化 AspectJ 切面连接点
     */
    private static void prepareJoinPoints() {
        Factory factory = new Factory("GiftGridViewAdapter.java", GiftItemClickListener.class);
        staticPart = factory.makeSJP("method-execution", factory.makeMethodSig(
                "1",
                "onClick",
                "com.sk.weichat.ui.live.adapter.GiftGridViewAdapter$1",
                "android.view.View",
                "view", "", "void"), 85);
    }

    /**
     * 点击事件入口，交由切面处理
     */
    @Override
    public void onClick(View view) {
        JoinPoint joinPoint = Factory.makeJP(staticPart, this, this, view);
        ClickFilterAspect aspect = ClickFilterAspect.getAspect();
        Object[] args = {this, view, joinPoint};
        aspect.aroundOnClick(new GiftItemClickClosure(args).linkClosureAndJoinPoint(69648));
    }

    /**
     * 实际点击逻辑（回调选中礼物），通过 adapter 访问外部监听器
     */
    static final void dispatchGiftClick(GiftItemClickListener _this, View view, JoinPoint joinPoint) {
        // No callback is made when the adapter has no listener, and the adapter field is read at
        // tap time, not when the cell was bound.
        if (_this.adapter.listener != null) {
            _this.adapter.listener.onGiftSelected(_this.gift);
        }
    }
}
