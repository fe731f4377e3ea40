/*
 * Handles taps on the send-to-friend text that WebViewActivity shows in chat mode. onClick wraps
 * the tap in an AspectJ join point built from a static part prepared once at class load. It passes
 * a closure over this listener, the view and that join point to ClickFilterAspect.aroundOnClick.
 * onClickBody then asks UrlContentLoader for the content at the activity's url.
 */
package com.sk.weichat.ui.tool;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;
import org.lornelia.MIAN.util.ClickFilterAspect;

class ShareClickListener implements View.OnClickListener {
    /**
     * Shared by all instances and set once in the static initializer, so each tap only builds its
     * own per-call join point.
     */
    private static JoinPoint.StaticPart clickStaticPart = null;
    final WebViewActivity activity;

    static {
        initStaticPart();
    }

    ShareClickListener(WebViewActivity activity) {
        this.activity = activity;
    }

    private static void initStaticPart() {
        Factory factory = new Factory("WebViewActivity.java", ShareClickListener.class);
        clickStaticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.sk.weichat.ui.tool.WebViewActivity$6",
                        "android.view.View", "v", "", "void"), 248);
    }

    @Override
    public void onClick(View v) {
        JoinPoint joinPoint = Factory.makeJP(clickStaticPart, this, this, v);
        ClickFilterAspect aspect = ClickFilterAspect.getAspect();
        Object[] state = {this, v, joinPoint};
        aspect.aroundOnClick(new ShareClickClosure(state).linkClosureAndJoinPoint(69648));
    }

    // 点击的实际处理，经由切面的闭包调用
    static final void onClickBody(ShareClickListener listener, View v, JoinPoint joinPoint) {
        // Sharing continues only from ShareContentCallback.onSuccess, so a failed load shows no
        // dialog.
        UrlContentLoader.getInstance().load(listener.activity.url, new ShareContentCallback(listener));
    }
}
