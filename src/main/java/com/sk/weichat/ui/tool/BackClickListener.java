/*
 * Handles taps on the back icon in WebViewActivity's title bar. Each tap is wrapped in an AspectJ
 * join point built from a static part that is prepared once when the class loads. The join point
 * is then handed, inside an around closure, to ClickFilterAspect.aroundOnClick. The real work is
 * in onClickBody, which forwards to the activity's onBackPressed.
 */
package com.sk.weichat.ui.tool;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;
import org.lornelia.MIAN.util.ClickFilterAspect;

class BackClickListener implements View.OnClickListener {
    private static JoinPoint.StaticPart clickStaticPart = null;
    final WebViewActivity activity;

    static {
        initStaticPart();
    }

    BackClickListener(WebViewActivity activity) {
        this.activity = activity;
    }

    private static void initStaticPart() {
        Factory factory = new Factory("WebViewActivity.java", BackClickListener.class);
        clickStaticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.sk.weichat.ui.tool.WebViewActivity$1",
                        "android.view.View", "view", "", "void"), 88);
    }

    @Override
    public void onClick(View v) {
        JoinPoint joinPoint = Factory.makeJP(clickStaticPart, this, this, v);
        ClickFilterAspect aspect = ClickFilterAspect.getAspect();
        // Closures such as MultiImagePreviewClickClosure cast their state slots by index, so the
        // order must stay listener, view, join point.
        Object[] state = {this, v, joinPoint};
        aspect.aroundOnClick(new BackClickClosure(state).linkClosureAndJoinPoint(69648));
    }

    // 点击的实际处理，经由切面的闭包调用
    static final void onClickBody(BackClickListener listener, View v, JoinPoint joinPoint) {
        listener.activity.onBackPressed();
    }
}
