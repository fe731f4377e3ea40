/*
 * Immutable carrier for the tapped message; only the reference is final, not the message it points
 * to.
 */
package com.sk.weichat.adapter;

import com.sk.weichat.bean.message.ChatMessage;

/**
 * Posted when a chat message is tapped, for the chat screen to act on it.
 */
public class ChatMessageEvent {
    public final ChatMessage message;

    public ChatMessageEvent(ChatMessage message) {
        this.message = message;
    }
}
