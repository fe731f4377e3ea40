package com.baidu.location;

/**
 * Stand-in for the Baidu location SDK's result (location is a device service, not rebuilt): the
 * city a location lies in, as whoever locates sets it.
 */
public class BDLocation {
    private String city;

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }
}
