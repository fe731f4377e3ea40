/*
 * Click handler for the retry control: it calls the chat view's resendMessage only when the
 * message state is 2, so taps on messages in any other state do nothing.
 */
package com.sk.weichat.view;

import android.view.View;

import com.sk.weichat.bean.message.ChatMessage;
import org.lornelia.MIAN.util.SingleClick;

class RetrySendClickListener implements View.OnClickListener {
    final ChatMessage message;
    final ChatContentView.ChatContentAdapter adapter;

    RetrySendClickListener(ChatContentView.ChatContentAdapter adapter, ChatMessage message) {
        this.adapter = adapter;
        this.message = message;
    }

    @Override
    @SingleClick
    public void onClick(View v) {
        if (message.getMessageState() == 2) {
            adapter.chatContentView.resendMessage(message);
        }
    }
}
