/*
 * Describes one user who praised a post: id, nickname, sex and the int flags vip and isGoddess,
 * all plain Serializable fields with no checks. Its userId is an int, unlike the String userId in
 * Join.
 */
package org.lornelia.MIAN.bean;

import java.io.Serializable;

/**
 * A user who praised a radio or a circle post.
 */
public class PraiseBean implements Serializable {
    private int userId;
    private String nickname;
    private int sex;
    private int vip;
    private int isGoddess;

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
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
