package com.sk.weichat.bean.message;

import java.io.Serializable;

/**
 * A member of a group chat.
 */
public class MucRoomMember implements Serializable {
    private String userId;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
