/*
 * Holds a room member's integer user id behind a plain getter and setter.
 */
package com.sk.weichat.ui.live.bean;

import java.io.Serializable;

/**
 * A member of a live room.
 */
public class Member implements Serializable {
    private int userId;

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }
}
