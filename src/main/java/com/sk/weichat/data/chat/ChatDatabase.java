/*
 * Opens one SQLite database for the chat data through a lazily made singleton helper, and builds
 * its schema. A new install creates the first tables and then runs the same upgrade steps an old
 * install runs, so both end at version 3 with the same tables and columns.
 */
package com.sk.weichat.data.chat;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.sk.weichat.MyApplication;

/**
 * The local chat store: contacts and groups of each user with their unread message counts, known
 * users, unread notice counts, and the messages of each conversation.
 */
class ChatDatabase extends SQLiteOpenHelper {
    /**
     * Made on the first get() and kept for the life of the process; get() is synchronized, so two
     * threads can't each make a helper.
     */
    private static ChatDatabase instance;

    private ChatDatabase(Context context) {
        super(context, "chat.db", null, 3);
    }

    static synchronized SQLiteDatabase get() {
        if (instance == null) {
            instance = new ChatDatabase(MyApplication.getContext());
        }
        // The helper opens the file once and hands back the same open database on later calls.
        return instance.getWritableDatabase();
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE friend (owner_id TEXT NOT NULL, user_id TEXT NOT NULL, nick_name TEXT,"
                + " remark_name TEXT, room_flag INTEGER NOT NULL DEFAULT 0, PRIMARY KEY (owner_id, user_id))");
        db.execSQL("CREATE TABLE user (user_id TEXT PRIMARY KEY, json TEXT NOT NULL)");
        db.execSQL("CREATE TABLE unread (owner_id TEXT NOT NULL, type INTEGER NOT NULL,"
                + " count INTEGER NOT NULL DEFAULT 0, PRIMARY KEY (owner_id, type))");
        // Without this call a new install would lack the message table and the friend unread
        // column, since only onUpgrade creates them.
        onUpgrade(db, 1, 3);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // The steps add up: from version 1 both run, from version 2 only the column is added.
        if (oldVersion < 2) {
            db.execSQL("CREATE TABLE message (owner_id TEXT NOT NULL, friend_id TEXT NOT NULL, packet_id TEXT NOT NULL,"
                    + " time_send INTEGER NOT NULL, json TEXT NOT NULL, PRIMARY KEY (owner_id, friend_id, packet_id))");
        }
        if (oldVersion < 3) {
            // the unread messages of each conversation
            db.execSQL("ALTER TABLE friend ADD COLUMN unread INTEGER NOT NULL DEFAULT 0");
        }
    }
}
