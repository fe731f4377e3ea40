/*
 * Keeps each modify time as a decimal string in the app preferences under "modify_time_" plus the
 * user id and holds no state of its own, so values outlive the process; saveModifyTime(id, 42)
 * makes getModifyTime(id) return "42".
 */
package com.sk.weichat.data.chat;

import com.sk.weichat.MyApplication;
import com.sk.weichat.util.PreferenceUtil;

/**
 * The last modify time seen of each user's profile ("0" when none). Image loads use it as the
 * signature of the user's avatar, so a changed profile loads the avatar anew.
 */
public class ModifyTimeCache {
    private static final ModifyTimeCache instance = new ModifyTimeCache();

    public static ModifyTimeCache getInstance() {
        return instance;
    }

    public String getModifyTime(String userId) {
        String time = PreferenceUtil.getString(MyApplication.getContext(), "modify_time_" + userId);
        return time.isEmpty() ? "0" : time;
    }

    public void saveModifyTime(String userId, long modifyTime) {
        PreferenceUtil.putString(MyApplication.getContext(), "modify_time_" + userId, String.valueOf(modifyTime));
    }
}
