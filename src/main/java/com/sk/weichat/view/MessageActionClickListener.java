/*
 * Click handler that forwards the bound message to the chat view's messageListener.onMessageClick,
 * leaving what a message tap does to that listener.
 */
package com.sk.weichat.view;

import android.view.View;

import com.sk.weichat.bean.message.ChatMessage;
import org.lornelia.MIAN.util.SingleClick;

class MessageActionClickListener implements View.OnClickListener {
    final ChatMessage message;
    final ChatContentView.ChatContentAdapter adapter;

    MessageActionClickListener(ChatContentView.ChatContentAdapter adapter, ChatMessage message) {
        this.adapter = adapter;
        this.message = message;
    }

    @Override
    @SingleClick
    public void onClick(View v) {
        adapter.chatContentView.messageListener.onMessageClick(message);
    }
}
