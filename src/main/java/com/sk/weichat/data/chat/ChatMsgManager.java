/*
 * Keeps one counter row per owner and notice type. The row is made on the first notice and deleted
 * when cleared, so a missing row reads as zero. The methods are not synchronized; each statement
 * runs on the shared database from ChatDatabase.
 */
package com.sk.weichat.data.chat;

import android.database.Cursor;

/**
 * The unread count of each kind of system notice (11 system, 307 apply, 306 evaluation, ...) for
 * each logged-in user, in the chat store.
 */
public class ChatMsgManager {
    private static final ChatMsgManager instance = new ChatMsgManager();

    public static ChatMsgManager getInstance() {
        return instance;
    }

    public int getUnreadCount(int type, String ownerId) {
        // type is bound as text, and the column's integer affinity turns it back into a number
        // before comparing, so rows written by addUnread still match.
        try (Cursor cursor = ChatDatabase.get().rawQuery("SELECT count FROM unread WHERE owner_id = ? AND type = ?",
                new String[]{ownerId, String.valueOf(type)})) {
            return cursor.moveToFirst() ? cursor.getInt(0) : 0;
        }
    }

    public void clearUnread(int type, String ownerId) {
        ChatDatabase.get().delete("unread", "owner_id = ? AND type = ?", new String[]{ownerId, String.valueOf(type)});
    }

    /**
     * The unread count of all kinds of notice together.
     */
    public int getUnreadCount(String ownerId) {
        // An aggregate always returns one row, so moveToFirst succeeds even for an owner with no
        // counters.
        try (Cursor cursor = ChatDatabase.get().rawQuery("SELECT SUM(count) FROM unread WHERE owner_id = ?", new String[]{ownerId})) {
            return cursor.moveToFirst() ? cursor.getInt(0) : 0;
        }
    }

    /**
     * A notice of this kind arrived (pushed to this device).
     */
    public void addUnread(int type, String ownerId) {
        // Makes the row at 0 only when it is missing, so the update below always counts from
        // there: the first notice of a type gives 1, the second gives 2.
        ChatDatabase.get().execSQL("INSERT OR IGNORE INTO unread (owner_id, type, count) VALUES (?, ?, 0)", new Object[]{ownerId, type});
        ChatDatabase.get().execSQL("UPDATE unread SET count = count + 1 WHERE owner_id = ? AND type = ?", new Object[]{ownerId, type});
    }
}
