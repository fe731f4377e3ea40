/*
 * Stores each message of a conversation as its JSON text, keyed by owner, partner and packet id,
 * with the send time kept in its own column for ordering. Every database method is synchronized on
 * the one shared instance, so a read-modify-write such as updateReadTime runs whole with respect
 * to the others, and its nested calls to findMessage and saveMessage re-enter the same monitor.
 * Reads parse the JSON anew, so callers get a fresh object each time.
 */
package com.sk.weichat.data.chat;

import android.content.ContentValues;
import android.database.Cursor;

import com.alibaba.fastjson.JSON;
import com.sk.weichat.bean.message.ChatMessage;

import java.util.ArrayList;
import java.util.List;

/**
 * The messages of each conversation of the logged-in user, and the read time of burn-after-read
 * messages, in the chat store.
 */
public class ChatMessageDao {
    private static final ChatMessageDao instance = new ChatMessageDao();

    public static ChatMessageDao getInstance() {
        return instance;
    }

    public synchronized ChatMessage findMessage(String ownerId, String friendId, String packetId) {
        try (Cursor cursor = ChatDatabase.get().rawQuery(
                "SELECT json FROM message WHERE owner_id = ? AND friend_id = ? AND packet_id = ?",
                new String[]{ownerId, friendId, packetId})) {
            // Null when no row has that key; the key is the table's primary key, so at most one
            // row matches.
            return cursor.moveToFirst() ? JSON.parseObject(cursor.getString(0), ChatMessage.class) : null;
        }
    }

    /**
     * The conversation of ownerId with friendId, oldest first.
     */
    public synchronized List<ChatMessage> getMessages(String ownerId, String friendId) {
        List<ChatMessage> messages = new ArrayList<>();
        // Messages with the same send time keep the order they were first inserted in, by rowid.
        try (Cursor cursor = ChatDatabase.get().rawQuery(
                "SELECT json FROM message WHERE owner_id = ? AND friend_id = ? ORDER BY time_send, rowid",
                new String[]{ownerId, friendId})) {
            while (cursor.moveToNext()) {
                messages.add(JSON.parseObject(cursor.getString(0), ChatMessage.class));
            }
        }
        return messages;
    }

    /**
     * The latest message of the conversation, in getMessages' order; null when it has none.
     */
    public synchronized ChatMessage getLastMessage(String ownerId, String friendId) {
        // Both sort keys are reversed, so the one row returned is the last one of getMessages'
        // list; for two messages both sent at 500, the one inserted later is returned.
        try (Cursor cursor = ChatDatabase.get().rawQuery(
                "SELECT json FROM message WHERE owner_id = ? AND friend_id = ? ORDER BY time_send DESC, rowid DESC LIMIT 1",
                new String[]{ownerId, friendId})) {
            return cursor.moveToFirst() ? JSON.parseObject(cursor.getString(0), ChatMessage.class) : null;
        }
    }

    /**
     * Adds the message to the conversation, or updates the one with its packet id in its place.
     */
    public synchronized void saveMessage(String ownerId, String friendId, ChatMessage message) {
        ContentValues values = new ContentValues();
        values.put("owner_id", ownerId);
        values.put("friend_id", friendId);
        values.put("packet_id", message.getPacketId());
        values.put("time_send", message.getTimeSend());
        values.put("json", JSON.toJSONString(message));
        // Update first and insert only when no row matched, so an existing message keeps its
        // rowid, and with it its place among messages sent at the same time; a changed send time
        // moves it to the new time.
        if (ChatDatabase.get().update("message", values, "owner_id = ? AND friend_id = ? AND packet_id = ?",
                new String[]{ownerId, friendId, message.getPacketId()}) == 0) {
            ChatDatabase.get().insert("message", null, values);
        }
    }

    public synchronized void deleteMessage(String ownerId, String friendId, String packetId) {
        ChatDatabase.get().delete("message", "owner_id = ? AND friend_id = ? AND packet_id = ?",
                new String[]{ownerId, friendId, packetId});
    }

    public synchronized void clearRecords(String ownerId, String friendId) {
        ChatDatabase.get().delete("message", "owner_id = ? AND friend_id = ?", new String[]{ownerId, friendId});
    }

    /**
     * Keeps the read time of a burn-after-read message (the time left while it counts down).
     */
    public synchronized void updateReadTime(String ownerId, String friendId, String packetId, long readTime) {
        ChatMessage message = findMessage(ownerId, friendId, packetId);
        // An unknown packet id is ignored, so no row is made for it.
        if (message != null) {
            message.setReadTime(readTime);
            saveMessage(ownerId, friendId, message);
        }
    }

    /**
     * Notes that a burn-after-read message was read now.
     */
    public void report(String ownerId, String friendId, String packetId) {
        // Not synchronized itself: the lock is taken in updateReadTime. The time is in
        // milliseconds since the epoch.
        updateReadTime(ownerId, friendId, packetId, System.currentTimeMillis());
    }
}
