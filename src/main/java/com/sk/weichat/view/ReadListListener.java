/*
 * In a group chat, a tap opens RoomReadListActivity for one message, passing its packet id and the
 * chat id as the room. The click first goes through ClickFilterAspect: onClick adds a per-click
 * join point to a static part built once at class load and packs the listener, view and join point
 * into a closure for aroundOnClick. openRoomReadList takes those three values and starts the
 * activity.
 */
package com.sk.weichat.view;

import android.content.Intent;
import android.view.View;

import com.sk.weichat.bean.message.ChatMessage;
import com.sk.weichat.ui.message.multi.RoomReadListActivity;

import org.aspectj.lang.JoinPoint;
import org.lornelia.MIAN.util.ClickFilterAspect;

import org.aspectj.runtime.reflect.Factory;

class ReadListListener implements View.OnClickListener {
    final ChatContentView chatContentView;
    final ChatMessage message;

    ReadListListener(ChatContentView chatContentView, ChatMessage chatMessage) {
        this.chatContentView = chatContentView;
        this.message = chatMessage;
    }

    /**
     * Static part built once and reused by every click.
     */
    private static JoinPoint.StaticPart joinPoint = null;
    static {
        initJoinPoint();
    }
    private static void initJoinPoint() {
        Factory joinPointFactory = new Factory("ChatContentView.java", ReadListListener.class);
        joinPoint = joinPointFactory.makeSJP("method-execution", joinPointFactory.makeMethodSig("1", "onClick", "com.sk.weichat.view.ChatContentView$4", "android.view.View", "v", "", "void"), 580);
    }
    @Override
    public void onClick(View view) {
        JoinPoint joinPoint = Factory.makeJP(this.joinPoint, this, this, view);
        ClickFilterAspect aspect = ClickFilterAspect.getAspect();
        // Matches the parameter order of openRoomReadList.
        Object[] data = new Object[]{this, view, joinPoint};
        // The aspect decides whether the click body runs
        aspect.aroundOnClick(new ReadListListenerClosure(data).linkClosureAndJoinPoint(69648));
    }
    static final void openRoomReadList(ReadListListener listener, View view, JoinPoint joinPoint) {
        // Only group chats open the list; in any other chat the tap does nothing.
        if (listener.chatContentView.isGroupChat) {
            Intent intent = new Intent(listener.chatContentView.context, RoomReadListActivity.class);
            // The packet id picks the message, and the chat view's chatId is sent under the key
            // roomId.
            intent.putExtra("packetId", listener.message.getPacketId());
            intent.putExtra("roomId", listener.chatContentView.chatId);
            listener.chatContentView.context.startActivity(intent);
        }
    }
}
