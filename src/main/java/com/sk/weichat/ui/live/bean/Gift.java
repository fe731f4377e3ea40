/*
 * Holds a serializable gift with a photo string and an integer price, set and read through plain
 * accessors with no checks on either value.
 */
package com.sk.weichat.ui.live.bean;

import java.io.Serializable;

/**
 * A gift that can be sent in a live room.
 */
public class Gift implements Serializable {
    private String photo;
    private int price;

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public int getPrice() {
        return price;
    }

    public void setPrice(int price) {
        this.price = price;
    }
}
