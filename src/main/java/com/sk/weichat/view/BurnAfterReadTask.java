/*
 * Bound by the adapter to the content text of a received burn-after-read row. It keeps the
 * adapter, message and holder in package fields so TextResultCallbackImpl and
 * BurnAfterReadTimerTask, which get this task, can read them.
 */
package com.sk.weichat.view;

import android.view.View;

import com.sk.weichat.bean.message.ChatMessage;

/**
 * The tap on a burn-after-reading text: shows the text in its bubble and in a dialog, and starts
 * the countdown once the bubble is laid out with the text (its line count sets the time).
 */
class BurnAfterReadTask implements View.OnClickListener {
    final ChatContentView.ChatContentAdapter adapter;
    final ChatMessage message;
    final ChatContentView.ViewHolder holder;

    BurnAfterReadTask(ChatContentView.ChatContentAdapter adapter, ChatMessage message, ChatContentView.ViewHolder holder) {
        this.adapter = adapter;
        this.message = message;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        holder.contentText.setText(message.getContent());
        holder.countdownText.setVisibility(View.VISIBLE);
        new TextResultDialog(adapter.chatContentView.context, message.getContent(), new TextResultCallbackImpl(this)).show();
        // post runs after the pending layout pass, so the timer task sees the text set above
        // already laid out.
        holder.contentText.post(new BurnAfterReadTimerTask(this));
    }
}
