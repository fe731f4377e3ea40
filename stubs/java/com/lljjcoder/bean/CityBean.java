package com.lljjcoder.bean;

/**
 * Part of the CityPicker stand-in (the library is not served): a city, by id and name.
 */
public class CityBean {
    private String id;
    private String name;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
