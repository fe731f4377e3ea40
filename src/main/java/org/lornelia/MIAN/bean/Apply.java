/*
 * Holds one request to see a private photo, and its answer, as plain fields with getters and
 * setters. Because it is Serializable, the whole object can go through Java serialization, for
 * example as an Intent extra.
 */
package org.lornelia.MIAN.bean;

import java.io.Serializable;

/**
 * A request to see a private photo, and its answer.
 */
public class Apply implements Serializable {
    /**
     * The request id is a String, while the user ids are ints.
     */
    private String id;
    /**
     * userId and nickname belong to one side of the request, and toUserId and toNickname to the
     * other.
     */
    private int userId;
    private String nickname;
    private int toUserId;
    private String toNickname;
    private String image;
    /**
     * imageIsLooked and status are stored and returned as given; this class puts no range on
     * either.
     */
    private int imageIsLooked;
    private int status;
    /**
     * The request time as a long; it stays 0 until set.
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

    public int getToUserId() {
        return toUserId;
    }

    public void setToUserId(int toUserId) {
        this.toUserId = toUserId;
    }

    public String getToNickname() {
        return toNickname;
    }

    public void setToNickname(String toNickname) {
        this.toNickname = toNickname;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public int getImageIsLooked() {
        return imageIsLooked;
    }

    public void setImageIsLooked(int imageIsLooked) {
        this.imageIsLooked = imageIsLooked;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }
}
