/*
 * Passes a tapped chat message's type to an optional callback held by the chat view. The tap goes
 * through ClickFilterAspect first: onClick builds a join point from a static part made once at
 * class load, then wraps it with the listener and view in a closure for aroundOnClick.
 * notifyChatTypeClicked takes those three values and does the forwarding.
 */
package com.sk.weichat.view;

import android.view.View;

import com.sk.weichat.bean.message.ChatMessage;

import org.aspectj.lang.JoinPoint;
import org.lornelia.MIAN.util.ClickFilterAspect;

import org.aspectj.runtime.reflect.Factory;

class ChatTypeClickListener implements View.OnClickListener {
    final ChatContentView.ChatContentAdapter adapter;
    final ChatMessage message;

    ChatTypeClickListener(ChatContentView.ChatContentAdapter adapter, ChatMessage chatMessage) {
        this.adapter = adapter;
        this.message = chatMessage;
    }

    /**
     * Built once in the static initializer and shared by all instances.
     */
    private static JoinPoint.StaticPart joinPoint = null;
    static {
        initJoinPoint();
    }
    private static void initJoinPoint() {
        Factory joinPointFactory = new Factory("ChatContentView.java", ChatTypeClickListener.class);
        joinPoint = joinPointFactory.makeSJP("method-execution", joinPointFactory.makeMethodSig("1", "onClick", "com.sk.weichat.view.ChatContentView$ChatContentAdapter$10", "android.view.View", "v", "", "void"), 2868);
    }
    @Override
    public void onClick(View view) {
        JoinPoint joinPoint = Factory.makeJP(this.joinPoint, this, this, view);
        ClickFilterAspect aspect = ClickFilterAspect.getAspect();
        // Listener, view, join point: the same order as notifyChatTypeClicked's parameters.
        Object[] data = new Object[]{this, view, joinPoint};
        // The aspect decides whether the click body runs
        aspect.aroundOnClick(new ChatTypeClickListenerClosure(data).linkClosureAndJoinPoint(69648));
    }
    static final void notifyChatTypeClicked(ChatTypeClickListener listener, View view, JoinPoint joinPoint) {
        // The callback is optional; with no typeClickListener set on the chat view the tap has no
        // effect.
        if (listener.adapter.chatContentView.typeClickListener != null) {
            // Only the type is handed on, read at click time from the message captured when this
            // listener was built.
            listener.adapter.chatContentView.typeClickListener.onTypeClick(listener.message.getType());
        }
    }
}
