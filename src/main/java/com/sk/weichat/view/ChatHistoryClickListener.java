/*
 * Click handler that opens ChatHistoryActivity for the current conversation, passing the chat
 * view's partner id as userId and the clicked message's packet id as msg_id, and starting it from
 * the chat view's context.
 */
package com.sk.weichat.view;

import android.content.Intent;
import android.view.View;

import com.sk.weichat.bean.message.ChatMessage;
import com.sk.weichat.ui.message.ChatHistoryActivity;
import org.lornelia.MIAN.util.SingleClick;

class ChatHistoryClickListener implements View.OnClickListener {
    final ChatMessage message;
    final ChatContentView.ChatContentAdapter adapter;

    ChatHistoryClickListener(ChatContentView.ChatContentAdapter adapter, ChatMessage message) {
        this.adapter = adapter;
        this.message = message;
    }

    @Override
    @SingleClick
    public void onClick(View v) {
        Intent intent = new Intent(adapter.chatContentView.context, ChatHistoryActivity.class);
        intent.putExtra("userId", adapter.chatContentView.toUserId);
        intent.putExtra("msg_id", message.getPacketId());
        adapter.chatContentView.context.startActivity(intent);
    }
}
