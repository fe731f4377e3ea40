/*
 * Describes one sign-up for a program as Serializable fields: the user, the photo they joined
 * with, the time, a message id and two int flags, vip and isGoddess.
 */
package org.lornelia.MIAN.bean;

import java.io.Serializable;

/**
 * A sign-up for a program, with the photo the user joined with; also a sign-up notice.
 */
public class Join implements Serializable {
    /**
     * Here userId is a String, unlike the int userId of the other beans, so code comparing ids
     * across them must convert.
     */
    private String userId;
    private String nickname;
    private String image;
    private long time;
    private String msgId;
    /**
     * vip and isGoddess are ints stored as given.
     */
    private int vip;
    private int isGoddess;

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

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public String getMsgId() {
        return msgId;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    public int getVip() {
        return vip;
    }

    public void setVip(int vip) {
        this.vip = vip;
    }

    public int getIsGoddess() {
        return isGoddess;
    }

    public void setIsGoddess(int isGoddess) {
        this.isGoddess = isGoddess;
    }
}
