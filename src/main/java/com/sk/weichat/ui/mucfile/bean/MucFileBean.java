/*
 * A plain serializable holder with a getter and setter for each field, so it can travel as an
 * Intent extra and be read back by getSerializableExtra.
 */
package com.sk.weichat.ui.mucfile.bean;

import java.io.Serializable;

/**
 * A file shared in a chat, handed to the file details screen.
 */
public class MucFileBean implements Serializable {
    private String name;
    private String nickname;
    private String url;
    /**
     * In bytes, since MucFileDetails prints it with a B suffix.
     */
    private long size;
    /**
     * state and type are kept as given, and nothing here checks their range.
     */
    private int state;
    private int type;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
