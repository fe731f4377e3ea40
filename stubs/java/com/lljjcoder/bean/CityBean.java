package com.lljjcoder.bean;

/**
 * Stand-in for the CityPicker library's city bean (not served): a city's id and name.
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
