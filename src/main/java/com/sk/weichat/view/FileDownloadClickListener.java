/*
 * Opens MucFileDetails for a file message, first sending a read receipt if the message came from
 * the peer and none was sent yet. It builds a MucFileBean whose URL is the message content and
 * whose name comes from the local file path, or from the URL when the path is empty.
 */
package com.sk.weichat.view;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.sk.weichat.bean.message.ChatMessage;
import com.sk.weichat.ui.mucfile.MucFileDetails;
import com.sk.weichat.ui.mucfile.bean.MucFileBean;
import org.lornelia.MIAN.util.SingleClick;

class FileDownloadClickListener implements View.OnClickListener {
    final ChatMessage message;
    final ChatContentView.ChatContentAdapter adapter;
    final ChatContentView.ImageViewHolder holder;

    FileDownloadClickListener(ChatContentView.ChatContentAdapter adapter, ChatMessage message, ChatContentView.ImageViewHolder holder) {
        this.adapter = adapter;
        this.message = message;
        this.holder = holder;
    }

    @Override
    @SingleClick
    public void onClick(View v) {
        // Only received messages send a receipt here; the unread marker is hidden too when the
        // holder has one.
        if (!message.isMySend() && !message.isSendRead()) {
            adapter.chatContentView.sendReadReceipt(message);
            if (holder.unreadView != null) {
                holder.unreadView.setVisibility(View.GONE);
            }
        }
        MucFileBean fileBean = new MucFileBean();
        String url = message.getContent();
        String fileName = message.getFilePath();
        if (TextUtils.isEmpty(fileName)) {
            fileName = url;
        }
        int fileSize = message.getFileSize();
        // Keeps the text after the last slash, lowercased: "/sdcard/Docs/Report.PDF" becomes
        // "report.pdf"; with no slash lastIndexOf gives -1, so the whole name is kept.
        fileName = fileName.substring(fileName.lastIndexOf("/") + 1).toLowerCase();
        fileBean.setNickname(fileName);
        fileBean.setUrl(url);
        fileBean.setName(fileName);
        fileBean.setSize(fileSize);
        fileBean.setState(0);
        fileBean.setType(message.getTimeLen());
        Intent intent = new Intent(adapter.chatContentView.context, MucFileDetails.class);
        intent.putExtra("data", fileBean);
        adapter.chatContentView.context.startActivity(intent);
    }
}
