/*
 * Plain serializable contact record with getters and setters and no logic. Being Serializable lets
 * a Friend be put into an Intent or Bundle whole, so any field added later must itself be
 * serializable, or writing the object fails.
 */
package com.sk.weichat.bean;

import java.io.Serializable;

/**
 * A contact of the logged-in user, as kept by FriendDao (roomFlag 0 is a person, else a group).
 */
public class Friend implements Serializable {
    private String userId;
    private String nickName;
    private String remarkName;
    private int roomFlag;
    /** A group's room id (its userId is the group's jid). */
    private String roomId;
    /** The messages of the conversation not yet seen. */
    private int unReadNum;

    public int getUnReadNum() {
        return unReadNum;
    }

    public void setUnReadNum(int unReadNum) {
        this.unReadNum = unReadNum;
    }

    public String getRoomId() {
        return roomId;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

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

    public String getRemarkName() {
        return remarkName;
    }

    public void setRemarkName(String remarkName) {
        this.remarkName = remarkName;
    }

    /**
     * Any nonzero value counts as a group, so one test against 0 covers every group flag.
     */
    public int getRoomFlag() {
        return roomFlag;
    }

    public void setRoomFlag(int roomFlag) {
        this.roomFlag = roomFlag;
    }
}
