/*
 * Opens UserInfoActivity for a message that carries a user, first sending a read receipt when the
 * message was received and no receipt was sent yet.
 */
package com.sk.weichat.view;

import android.content.Intent;
import android.view.View;

import com.sk.weichat.bean.message.ChatMessage;
import com.sk.weichat.ui.park.UserInfoActivity;
import org.lornelia.MIAN.util.SingleClick;

class UserInfoClickListener implements View.OnClickListener {
    final ChatMessage message;
    final ChatContentView.ChatContentAdapter adapter;
    final ChatContentView.TextViewHolder holder;

    UserInfoClickListener(ChatContentView.ChatContentAdapter adapter, ChatMessage message, ChatContentView.TextViewHolder holder) {
        this.adapter = adapter;
        this.message = message;
        this.holder = holder;
    }

    @Override
    @SingleClick
    public void onClick(View v) {
        // Received-only check, so own messages never send receipts; the holder's unread marker is
        // hidden when present.
        if (!message.isMySend() && !message.isSendRead()) {
            adapter.chatContentView.sendReadReceipt(message);
            if (holder.unreadView != null) {
                holder.unreadView.setVisibility(View.GONE);
            }
        }
        Intent intent = new Intent(adapter.chatContentView.context, UserInfoActivity.class);
        // The target user id is the message's objectId, not its sender.
        intent.putExtra("userId", message.getObjectId());
        adapter.chatContentView.context.startActivity(intent);
    }
}
