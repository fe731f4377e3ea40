/*
 * Holds one group member's id, nick name and role, and is Serializable so members can be written
 * with Java serialization.
 */
package com.sk.weichat.bean.message;

import java.io.Serializable;

/**
 * A member of a group chat.
 */
public class MucRoomMember implements Serializable {
    private String userId;
    private String nickName;
    /** 1 owner, 2 admin, 3 member. */
    private int role;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    /**
     * A new member reads 0, which is none of the listed roles, until role is set.
     */
    public int getRole() {
        return role;
    }

    public void setRole(int role) {
        this.role = role;
    }
}
