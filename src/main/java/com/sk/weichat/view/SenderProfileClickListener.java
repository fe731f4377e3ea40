/*
 * Click handler for a message avatar that reports a user id to the chat view's
 * messageListener.onUserClick.
 */
package com.sk.weichat.view;

import android.view.View;

import com.sk.weichat.bean.message.ChatMessage;
import org.lornelia.MIAN.util.SingleClick;

class SenderProfileClickListener implements View.OnClickListener {
    final ChatMessage message;
    final String userId;
    final ChatContentView.ChatContentAdapter adapter;

    SenderProfileClickListener(ChatContentView.ChatContentAdapter adapter, ChatMessage message, String userId) {
        this.adapter = adapter;
        this.message = message;
        this.userId = userId;
    }

    @Override
    @SingleClick
    public void onClick(View v) {
        // Own messages report the logged-in user's id; the userId given at construction is used
        // only for received ones.
        if (message.isMySend()) {
            adapter.chatContentView.messageListener.onUserClick(adapter.chatContentView.loginUser.getUserId());
        } else {
            adapter.chatContentView.messageListener.onUserClick(userId);
        }
    }
}
