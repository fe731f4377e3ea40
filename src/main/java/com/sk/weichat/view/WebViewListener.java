/*
 * Opens WebViewActivity in chat mode on tap, passing the url, isChat set to true, the chat view's
 * chatId as fromUserId, and the message id from the constructor. The click goes first to
 * ClickFilterAspect: onClick adds a per-click join point to a static part built once at class load
 * and hands the listener, view and join point to aroundOnClick in a closure.
 * openWebViewFromActivity does the launch with those values.
 */
package com.sk.weichat.view;

import android.content.Intent;
import android.view.View;

import com.sk.weichat.ui.tool.WebViewActivity;

import org.aspectj.lang.JoinPoint;
import org.lornelia.MIAN.util.ClickFilterAspect;

import org.aspectj.runtime.reflect.Factory;

class WebViewListener implements View.OnClickListener {
    final ChatContentView chatContentView;
    final String url;
    final String messageId;

    WebViewListener(ChatContentView chatContentView, String url, String messageId) {
        this.chatContentView = chatContentView;
        this.url = url;
        this.messageId = messageId;
    }

    /**
     * Built once in the static initializer and shared by all instances.
     */
    private static JoinPoint.StaticPart joinPoint = null;
    static {
        initJoinPoint();
    }
    private static void initJoinPoint() {
        Factory joinPointFactory = new Factory("ChatContentView.java", WebViewListener.class);
        joinPoint = joinPointFactory.makeSJP("method-execution", joinPointFactory.makeMethodSig("1", "onClick", "com.sk.weichat.view.ChatContentView$6", "android.view.View", "v", "", "void"), 675);
    }
    @Override
    public void onClick(View view) {
        JoinPoint joinPoint = Factory.makeJP(this.joinPoint, this, this, view);
        ClickFilterAspect aspect = ClickFilterAspect.getAspect();
        // Same order as openWebViewFromActivity's parameters.
        Object[] data = new Object[]{this, view, joinPoint};
        // The aspect decides whether the click body runs
        aspect.aroundOnClick(new WebViewListenerClosure(data).linkClosureAndJoinPoint(69648));
    }
    static final void openWebViewFromActivity(WebViewListener listener, View view, JoinPoint joinPoint) {
        // The intent is built with getContext(), but it is started through the chat view's context
        // field.
        Intent intent = new Intent(listener.chatContentView.getContext(), WebViewActivity.class);
        intent.putExtra("url", listener.url);
        intent.putExtra("isChat", true);
        // chatId is passed under the key fromUserId.
        intent.putExtra("fromUserId", listener.chatContentView.chatId);
        intent.putExtra("messageId", listener.messageId);
        listener.chatContentView.context.startActivity(intent);
    }
}
