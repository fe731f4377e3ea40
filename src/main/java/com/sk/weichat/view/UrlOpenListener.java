/*
 * Opens WebViewActivity for the url given at construction when tapped, with the click going first
 * to ClickFilterAspect. A static join-point part is made once at class load. Each onClick adds a
 * fresh join point and wraps it with the listener and view in a closure passed to aroundOnClick.
 * openUrlInWebView does the launching with those three values.
 */
package com.sk.weichat.view;

import android.content.Intent;
import android.view.View;

import com.sk.weichat.ui.tool.WebViewActivity;

import org.aspectj.lang.JoinPoint;
import org.lornelia.MIAN.util.ClickFilterAspect;

import org.aspectj.runtime.reflect.Factory;

class UrlOpenListener implements View.OnClickListener {
    final ChatContentView chatContentView;
    final String url;

    UrlOpenListener(ChatContentView chatContentView, String url) {
        this.chatContentView = chatContentView;
        this.url = url;
    }

    /**
     * Shared static part, built once in the static initializer.
     */
    private static JoinPoint.StaticPart joinPoint = null;
    static {
        initJoinPoint();
    }
    private static void initJoinPoint() {
        Factory joinPointFactory = new Factory("ChatContentView.java", UrlOpenListener.class);
        joinPoint = joinPointFactory.makeSJP("method-execution", joinPointFactory.makeMethodSig("1", "onClick", "com.sk.weichat.view.ChatContentView$7", "android.view.View", "v", "", "void"), 706);
    }
    @Override
    public void onClick(View view) {
        JoinPoint joinPoint = Factory.makeJP(this.joinPoint, this, this, view);
        ClickFilterAspect aspect = ClickFilterAspect.getAspect();
        // Same order as openUrlInWebView's parameters.
        Object[] data = new Object[]{this, view, joinPoint};
        // The aspect decides whether the click body runs
        aspect.aroundOnClick(new UrlOpenListenerClosure(data).linkClosureAndJoinPoint(69648));
    }
    static final void openUrlInWebView(UrlOpenListener listener, View view, JoinPoint joinPoint) {
        // Same intent as UrlListener: getContext() for both the intent and the launch, and the url
        // as the only extra.
        Intent intent = new Intent(listener.chatContentView.getContext(), WebViewActivity.class);
        intent.putExtra("url", listener.url);
        listener.chatContentView.getContext().startActivity(intent);
    }
}
