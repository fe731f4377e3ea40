package com.sk.weichat.data.chat;

import com.sk.weichat.bean.message.ChatMessage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The messages of each conversation of the logged-in user, kept while the app runs.
 */
public class ReadTimeReporter {
    private static final ReadTimeReporter instance = new ReadTimeReporter();
    private final Map<String, List<ChatMessage>> conversations = new HashMap<>();

    public static ReadTimeReporter getInstance() {
        return instance;
    }

    private List<ChatMessage> conversation(String ownerId, String friendId) {
        String key = ownerId + "/" + friendId;
        List<ChatMessage> messages = conversations.get(key);
        if (messages == null) {
            messages = new ArrayList<>();
            conversations.put(key, messages);
        }
        return messages;
    }

    public synchronized ChatMessage findMessage(String ownerId, String friendId, String packetId) {
        for (ChatMessage message : conversation(ownerId, friendId)) {
            if (packetId != null && packetId.equals(message.getPacketId())) {
                return message;
            }
        }
        return null;
    }

    public synchronized void saveMessage(String ownerId, String friendId, ChatMessage message) {
        conversation(ownerId, friendId).add(message);
    }
}
