/*
 * Opens SingleImagePreviewActivity for an image message, passing its content and local file path.
 */
package com.sk.weichat.view;

import android.content.Intent;
import android.view.View;

import com.sk.weichat.bean.message.ChatMessage;
import com.sk.weichat.ui.tool.SingleImagePreviewActivity;
import org.lornelia.MIAN.util.SingleClick;

class ImagePreviewClickListener implements View.OnClickListener {
    final int position;
    final ChatMessage message;
    final ChatContentView.ChatContentAdapter adapter;

    ImagePreviewClickListener(ChatContentView.ChatContentAdapter adapter, ChatMessage message, int position) {
        this.adapter = adapter;
        this.message = message;
        this.position = position;
    }

    @Override
    @SingleClick
    public void onClick(View v) {
        // A read receipt goes out here only for burn-after-read messages (isReadDel 1) whose
        // receipt has not been sent yet.
        if (message.getIsReadDel() == 1 && !message.isSendRead()) {
            adapter.chatContentView.sendReadReceipt(message);
        }
        Intent intent = new Intent(adapter.chatContentView.context, SingleImagePreviewActivity.class);
        intent.putExtra("image_uri", message.getContent());
        intent.putExtra("image_path", message.getFilePath());
        // When read-delete is disabled on the chat view, neither the isReadDel flag nor the list
        // position is passed, so the preview gets no burn-after-read data.
        if (!adapter.chatContentView.readDelDisabled) {
            intent.putExtra("isReadDel", message.getIsReadDel());
            intent.putExtra("CHAT_REMOVE_MESSAGE_POSITION", position);
        }

        adapter.chatContentView.context.startActivity(intent);
    }
}
