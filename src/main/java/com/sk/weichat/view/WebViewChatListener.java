/*
 * Opens WebViewActivity in chat mode when tapped. The intent carries the url, isChat set to true,
 * the chat view's chatId under fromUserId, and the message id given at construction. The click
 * first reaches ClickFilterAspect: onClick builds a join point from a static part made once at
 * class load and wraps it with the listener and view for aroundOnClick. openWebViewFromContext
 * starts the activity using those three values.
 */
package com.sk.weichat.view;

import android.content.Intent;
import android.view.View;

import com.sk.weichat.ui.tool.WebViewActivity;

import org.aspectj.lang.JoinPoint;
import org.lornelia.MIAN.util.ClickFilterAspect;

import org.aspectj.runtime.reflect.Factory;

class WebViewChatListener implements View.OnClickListener {
    final ChatContentView chatContentView;
    final String url;
    final String messageId;

    WebViewChatListener(ChatContentView chatContentView, String url, String messageId) {
        this.chatContentView = chatContentView;
        this.url = url;
        this.messageId = messageId;
    }

    /**
     * Static part created once and reused by each click.
     */
    private static JoinPoint.StaticPart joinPoint = null;
    static {
        initJoinPoint();
    }
    private static void initJoinPoint() {
        Factory joinPointFactory = new Factory("ChatContentView.java", WebViewChatListener.class);
        joinPoint = joinPointFactory.makeSJP("method-execution", joinPointFactory.makeMethodSig("1", "onClick", "com.sk.weichat.view.ChatContentView$5", "android.view.View", "v", "", "void"), 637);
    }
    @Override
    public void onClick(View view) {
        JoinPoint joinPoint = Factory.makeJP(this.joinPoint, this, this, view);
        ClickFilterAspect aspect = ClickFilterAspect.getAspect();
        // Order matches openWebViewFromContext's parameters.
        Object[] data = new Object[]{this, view, joinPoint};
        // The aspect decides whether the click body runs
        aspect.aroundOnClick(new WebViewChatListenerClosure(data).linkClosureAndJoinPoint(69648));
    }
    static final void openWebViewFromContext(WebViewChatListener listener, View view, JoinPoint joinPoint) {
        Intent intent = new Intent(listener.chatContentView.getContext(), WebViewActivity.class);
        intent.putExtra("url", listener.url);
        intent.putExtra("isChat", true);
        // The chat view's chatId is what is sent under the key fromUserId.
        intent.putExtra("fromUserId", listener.chatContentView.chatId);
        intent.putExtra("messageId", listener.messageId);
        // Started through getContext(); WebViewListener sends the same extras but starts the
        // activity through the context field.
        listener.chatContentView.getContext().startActivity(intent);
    }
}
