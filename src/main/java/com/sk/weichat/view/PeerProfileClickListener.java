/*
 * Click handler that reports the sender's user id, read from getFromUserId at click time, to the
 * chat view's messageListener through onFromUserClick.
 */
package com.sk.weichat.view;

import android.view.View;

import com.sk.weichat.bean.message.ChatMessage;
import org.lornelia.MIAN.util.SingleClick;

class PeerProfileClickListener implements View.OnClickListener {
    final ChatMessage message;
    final ChatContentView.ChatContentAdapter adapter;

    PeerProfileClickListener(ChatContentView.ChatContentAdapter adapter, ChatMessage message) {
        this.adapter = adapter;
        this.message = message;
    }

    @Override
    @SingleClick
    public void onClick(View v) {
        adapter.chatContentView.messageListener.onFromUserClick(message.getFromUserId());
    }
}
