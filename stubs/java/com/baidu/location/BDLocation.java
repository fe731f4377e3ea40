package com.baidu.location;

/**
 * Stand-in for the Baidu location SDK's result (a location service is a device, not rebuilt): the
 * city of a located point.
 */
public class BDLocation {
    private final String city;

    public BDLocation(String city) {
        this.city = city;
    }

    public String getCity() {
        return city;
    }
}
