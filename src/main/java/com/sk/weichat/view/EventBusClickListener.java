/*
 * Click handler that posts a ChatMessageEvent wrapping the bound message to the default EventBus,
 * so the response is left to subscribers of that event type rather than handled here.
 */
package com.sk.weichat.view;

import android.view.View;

import com.sk.weichat.adapter.ChatMessageEvent;
import com.sk.weichat.bean.message.ChatMessage;

import de.greenrobot.event.EventBus;
import org.lornelia.MIAN.util.SingleClick;

class EventBusClickListener implements View.OnClickListener {
    final ChatMessage message;
    final ChatContentView.ChatContentAdapter adapter;

    EventBusClickListener(ChatContentView.ChatContentAdapter adapter, ChatMessage message) {
        this.adapter = adapter;
        this.message = message;
    }

    @Override
    @SingleClick
    public void onClick(View v) {
        // postEventBus
        EventBus.getDefault().post(new ChatMessageEvent(message));
    }
}
