/*
 * Holds one evaluation notice as parsed from server JSON, and is Serializable so it can be written
 * with Java serialization. Unlike User, userId here is an int while id is text. type, status and
 * success are int codes whose values come from the server, and each is 0 when absent.
 */
package com.sk.weichat.bean.message;

import java.io.Serializable;

/**
 * A notice about an evaluation of the user.
 */
public class EvaluationNot implements Serializable {
    private String id;
    /**
     * An int, so an id outside the int range cannot be held, and linking it to User.userId needs a
     * conversion.
     */
    private int userId;
    private String nickname;
    private int sex;
    private String message;
    private int type;
    private int status;
    private int success;
    /**
     * A long time value stored exactly as received, with no conversion.
     */
    private long time;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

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

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getSuccess() {
        return success;
    }

    public void setSuccess(int success) {
        this.success = success;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }
}
