package com.sk.weichat.data.chat;

import com.sk.weichat.bean.message.ChatMessage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The messages of each conversation of the logged-in user, and the read time of burn-after-read
 * messages, kept while the app runs.
 */
public class ReadTimeReporter {
    private static final ReadTimeReporter instance = new ReadTimeReporter();
    private final Map<String, List<ChatMessage>> conversations = new HashMap<>();
    private final Map<String, Long> readTimes = new HashMap<>();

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

    public synchronized void clearRecords(String ownerId, String friendId) {
        conversations.remove(ownerId + "/" + friendId);
    }

    /**
     * Keeps the read time of a burn-after-read message (the time left while it counts down).
     */
    public synchronized void updateReadTime(String ownerId, String friendId, String packetId, long readTime) {
        readTimes.put(ownerId + "/" + friendId + "/" + packetId, readTime);
    }

    /**
     * Notes that a burn-after-read message was read now.
     */
    public void report(String ownerId, String friendId, String packetId) {
        updateReadTime(ownerId, friendId, packetId, System.currentTimeMillis());
    }
}
