/*
 * Holds one praise notice parsed from server JSON: who praised (userId, nickname, sex), which item
 * (msgId), its type, an isActivity flag and the time. It is Serializable and has no logic.
 */
package com.sk.weichat.bean.message;

import java.io.Serializable;

/**
 * A notice that someone praised the user's radio, post or video.
 */
public class Praise implements Serializable {
    private String userId;
    private String nickname;
    private int sex;
    /**
     * The praised item's id is text, while type and isActivity are int codes that stay 0 when
     * absent.
     */
    private String msgId;
    private int type;
    private int isActivity;
    /**
     * A long time value stored exactly as received.
     */
    private long time;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public String getMsgId() {
        return msgId;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getIsActivity() {
        return isActivity;
    }

    public void setIsActivity(int isActivity) {
        this.isActivity = isActivity;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }
}
