package com.sk.weichat.map.bean;

import java.io.Serializable;

/**
 * A place found by the map service.
 */
public class Place implements Serializable {
    private String name;
    private String address;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }
}
