/*
 * Runs when the clear-history dialog is confirmed. It resets the friend's chat-history record and
 * deletes the stored messages for the logged-in user and this room, then announces the change by
 * broadcast. Cancelling leaves everything untouched.
 */
package com.sk.weichat.ui.message.multi;

import android.content.Intent;

import com.sk.weichat.broadcast.BroadcastUtil;
import com.sk.weichat.data.chat.FriendDao;
import com.sk.weichat.data.chat.ChatMessageDao;
import com.sk.weichat.view.ConfirmDialog;

class ClearHistoryConfirmListener implements ConfirmDialog.OnConfirmListener {
    final ClearHistoryClickListener clickListener;

    ClearHistoryConfirmListener(ClearHistoryClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void onConfirm() {
        // 清空消息记录广播
        FriendDao.getInstance().resetChatHistory(clickListener.activity.loginUserId, clickListener.activity.roomJid);
        // Both DAO calls use the same login user id and room JID, so only this room's data for
        // this account is touched.
        ChatMessageDao.getInstance().clearRecords(clickListener.activity.loginUserId, clickListener.activity.roomJid);
        // The "chat_history_empty" broadcast and the general refresh broadcast are sent only after
        // both DAO calls have returned.
        Intent intent = new Intent("chat_history_empty");
        clickListener.activity.sendBroadcast(intent);
        BroadcastUtil.sendRefreshBroadcast(clickListener.activity);
    }

    @Override
    public void onCancel() {
        // nothing
    }
}
