/*
 * Runs the burn-after-read countdown for one text message: it sends the read receipt, then starts
 * a timer that ticks each second and whose length grows with the text's displayed line count.
 * Timers live in the chat view's readFireTimers map under the message packet id, so a repeated run
 * for the same message cancels and replaces its countdown instead of adding a second one. Each
 * tick shows and stores the remaining time, and the finish sends a broadcast asking for the
 * message to be deleted.
 */
package com.sk.weichat.view;

import android.content.Intent;
import android.os.CountDownTimer;

import com.sk.weichat.bean.message.ChatMessage;
import com.sk.weichat.data.chat.ChatMessageDao;

// 阅后即焚
class BurnAfterReadTimerTask implements Runnable {
    final BurnAfterReadTask task;

    BurnAfterReadTimerTask(BurnAfterReadTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        ChatMessage message = task.message;
        task.adapter.chatContentView.sendReadReceipt(message);

        // ten seconds per line of text
        long milliSecond = task.holder.contentText.getLineCount() * 10000;
        // 移除前一次调用,创建本次调用
        CountDownTimer countDownTimer = task.adapter.chatContentView.readFireTimers.get(message.getPacketId());
        if (countDownTimer != null) {
            countDownTimer.cancel();
            task.adapter.chatContentView.readFireTimers.remove(message.getPacketId());
        }

        // For example, three lines give 30000 ms, with onTick about every second and onFinish at
        // the end.
        countDownTimer = new CountDownTimer(milliSecond, 1000L) {

            @Override
            public void onFinish() {
                task.adapter.chatContentView.readFireTimers.remove(task.message.getPacketId());
                Intent intent = new Intent("chat_message_delete");
                intent.putExtra("TEXT_READ_FIRE_TYPE", true);
                intent.putExtra("FRIEND_ID", task.adapter.chatContentView.toUserId);
                intent.putExtra("TEXT_READ_FIRE_PACKET", task.message.getPacketId());
                task.adapter.chatContentView.context.sendBroadcast(intent);
            }

            @Override
            public void onTick(long millisLeft) {
                // millisLeft is the remaining time in milliseconds, shown in whole seconds rounded
                // down, so 29500 shows 29.
                task.holder.countdownText.setText(String.valueOf(millisLeft / 1000L));
                task.message.setReadTime(millisLeft);
                ChatMessageDao.getInstance().updateReadTime(task.adapter.chatContentView.loginUser.getUserId(), task.message.getFromUserId(), task.message.getPacketId(), millisLeft);
            }
        }.start();

        // Stored after start so a later run for this packet id can find and cancel it.
        task.adapter.chatContentView.readFireTimers.put(task.message.getPacketId(), countDownTimer);
    }
}
