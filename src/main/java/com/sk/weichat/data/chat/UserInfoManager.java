/*
 * Stores each known user as JSON in a table keyed by user id and keeps the session's self user in
 * step with it. getUser reads the table first and falls back to the session, so the logged-in user
 * is found even before it was ever stored. updateUser writes the table first and then the session.
 */
package com.sk.weichat.data.chat;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.alibaba.fastjson.JSON;
import com.sk.weichat.MyApplication;
import com.sk.weichat.bean.User;
import com.sk.weichat.ui.base.ApiConfig;

/**
 * The users known on this device, in the chat store; the logged-in user is also the session's.
 */
public class UserInfoManager {
    private static final UserInfoManager instance = new UserInfoManager();

    public static UserInfoManager getInstance() {
        return instance;
    }

    /**
     * The stored user, else the logged-in user when it is that one, else null.
     */
    public User getUser(String userId) {
        try (Cursor cursor = ChatDatabase.get().rawQuery("SELECT json FROM user WHERE user_id = ?", new String[]{userId})) {
            if (cursor.moveToFirst()) {
                // Parsed anew on each call, so changes to the returned object are not stored until
                // updateUser.
                return JSON.parseObject(cursor.getString(0), User.class);
            }
        }
        User self = ApiConfig.getInstance(MyApplication.getContext()).getSelf();
        return self != null && userId.equals(self.getUserId()) ? self : null;
    }

    /**
     * Stores the user; the logged-in user is saved in the session too.
     */
    public void updateUser(User user) {
        ContentValues values = new ContentValues();
        values.put("user_id", user.getUserId());
        values.put("json", JSON.toJSONString(user));
        // Replaces any earlier row for the same user.
        ChatDatabase.get().insertWithOnConflict("user", null, values, SQLiteDatabase.CONFLICT_REPLACE);
        ApiConfig session = ApiConfig.getInstance(MyApplication.getContext());
        // Matched by user id only; with no one logged in, the session is left alone.
        if (session.getSelf() != null && user.getUserId().equals(session.getSelf().getUserId())) {
            session.setSelf(user);
        }
    }
}
