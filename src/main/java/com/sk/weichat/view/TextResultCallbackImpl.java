/*
 * Forwards a text result from TextResultDialog to the chat view's onTextResult, tagged with the
 * packet id of the task's message.
 */
package com.sk.weichat.view;

class TextResultCallbackImpl implements TextResultDialog.TextResultCallback {
    final BurnAfterReadTask task;

    TextResultCallbackImpl(BurnAfterReadTask task) {
        this.task = task;
    }

    @Override
    public void onResult(String content) {
        task.adapter.chatContentView.onTextResult(content, task.message.getPacketId());
    }
}
