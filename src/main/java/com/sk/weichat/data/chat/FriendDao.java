/*
 * Keeps one row per owner and contact or group, with the group flag, the names and the unread
 * message count, and builds Friend objects from it. The list methods select only ids and load each
 * one through getFriend, so every returned Friend carries the same fields. getConversations joins
 * the messages written by ChatMessageDao, so a partner is listed only while it has a row here and
 * at least one message. createNewFriend takes the owner from the session; the other methods take
 * it as an argument.
 */
package com.sk.weichat.data.chat;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.sk.weichat.MyApplication;
import com.sk.weichat.bean.Friend;
import com.sk.weichat.bean.User;
import com.sk.weichat.ui.base.ApiConfig;

import java.util.ArrayList;
import java.util.List;

/**
 * The contacts and groups of each logged-in user, in the chat store.
 */
public class FriendDao {
    private static final FriendDao instance = new FriendDao();

    public static FriendDao getInstance() {
        return instance;
    }

    /**
     * The contact userId of ownerId, or null.
     */
    public Friend getFriend(String ownerId, String userId) {
        try (Cursor cursor = ChatDatabase.get().rawQuery(
                "SELECT user_id, nick_name, remark_name, room_flag, unread FROM friend WHERE owner_id = ? AND user_id = ?",
                new String[]{ownerId, userId})) {
            if (!cursor.moveToFirst()) {
                return null;
            }
            Friend friend = new Friend();
            // The column indices follow the SELECT list above; adding or moving a column there
            // must move these too.
            friend.setUserId(cursor.getString(0));
            friend.setNickName(cursor.getString(1));
            friend.setRemarkName(cursor.getString(2));
            friend.setRoomFlag(cursor.getInt(3));
            friend.setUnReadNum(cursor.getInt(4));
            return friend;
        }
    }

    /**
     * All contacts of ownerId (not the groups), by name.
     */
    public List<Friend> getFriends(String ownerId) {
        List<Friend> friends = new ArrayList<>();
        try (Cursor cursor = ChatDatabase.get().rawQuery(
                "SELECT user_id FROM friend WHERE owner_id = ? AND room_flag = 0 ORDER BY nick_name", new String[]{ownerId})) {
            while (cursor.moveToNext()) {
                friends.add(getFriend(ownerId, cursor.getString(0)));
            }
        }
        return friends;
    }

    /**
     * The contacts and groups of ownerId that have messages in the chat store, the latest
     * conversation first.
     */
    public List<Friend> getConversations(String ownerId) {
        List<Friend> friends = new ArrayList<>();
        // Grouping leaves one row per partner, ordered by its newest send time and, on ties, its
        // newest rowid, the same order getLastMessage picks from.
        try (Cursor cursor = ChatDatabase.get().rawQuery("SELECT user_id FROM friend JOIN message"
                + " ON message.owner_id = friend.owner_id AND message.friend_id = friend.user_id WHERE friend.owner_id = ?"
                + " GROUP BY user_id ORDER BY MAX(message.time_send) DESC, MAX(message.rowid) DESC", new String[]{ownerId})) {
            while (cursor.moveToNext()) {
                friends.add(getFriend(ownerId, cursor.getString(0)));
            }
        }
        return friends;
    }

    /**
     * Keeps the group jid as a group of ownerId, under its name once known.
     */
    public void saveRoom(String ownerId, String jid, String name) {
        // OR IGNORE leaves an existing row untouched, with its unread count and remark, and sets
        // the group flag only on a new row; the update then always writes the name, so a null name
        // replaces the stored one.
        ChatDatabase.get().execSQL("INSERT OR IGNORE INTO friend (owner_id, user_id, room_flag) VALUES (?, ?, 1)", new Object[]{ownerId, jid});
        ChatDatabase.get().execSQL("UPDATE friend SET nick_name = ? WHERE owner_id = ? AND user_id = ?", new Object[]{name, ownerId, jid});
    }

    /**
     * One more message of the conversation with userId came unseen.
     */
    public void addUnread(String ownerId, String userId) {
        // Only changes an existing row: for a partner with no row nothing is counted.
        ChatDatabase.get().execSQL("UPDATE friend SET unread = unread + 1 WHERE owner_id = ? AND user_id = ?", new Object[]{ownerId, userId});
    }

    /**
     * The conversation with userId is seen.
     */
    public void markAsRead(String ownerId, String userId) {
        ChatDatabase.get().execSQL("UPDATE friend SET unread = 0 WHERE owner_id = ? AND user_id = ?", new Object[]{ownerId, userId});
    }

    /**
     * Makes the user a contact of the logged-in user and returns it.
     */
    public Friend createNewFriend(User user) {
        Friend friend = new Friend();
        friend.setUserId(user.getUserId());
        friend.setNickName(user.getNickName());
        ContentValues values = new ContentValues();
        // Needs a logged-in session, since the owner is the session's self user.
        values.put("owner_id", ApiConfig.getInstance(MyApplication.getContext()).getSelf().getUserId());
        values.put("user_id", user.getUserId());
        values.put("nick_name", user.getNickName());
        // REPLACE deletes any row with the same key and inserts a new one, so an existing
        // contact's remark name, group flag and unread count go back to their defaults.
        ChatDatabase.get().insertWithOnConflict("friend", null, values, SQLiteDatabase.CONFLICT_REPLACE);
        return friend;
    }

    /**
     * Keeps the remark name of ownerId's contact userId; an empty one leaves the nickname shown.
     */
    public void updateRemarkName(String ownerId, String userId, String remarkName) {
        ContentValues values = new ContentValues();
        values.put("remark_name", remarkName);
        // Updates only an existing row; a missing contact is not created.
        ChatDatabase.get().update("friend", values, "owner_id = ? AND user_id = ?", new String[]{ownerId, userId});
    }

    /**
     * Drops the contacts kept for ownerId; they are made again when next needed.
     */
    public void clearCache(String ownerId) {
        // Messages are not touched, but getConversations lists no partner without a row here until
        // the row is made again.
        ChatDatabase.get().delete("friend", "owner_id = ?", new String[]{ownerId});
    }

    /**
     * Empties the conversation of ownerId with the contact or group jid.
     */
    public void resetChatHistory(String ownerId, String jid) {
        // The contact row and its unread count stay as they are.
        ChatMessageDao.getInstance().clearRecords(ownerId, jid);
    }
}
