/*
 * Wraps only the city's name, looked up through AreaHelper with the application context.
 */
package com.sk.weichat.bean;

import com.lljjcoder.bean.CityBean;
import com.sk.weichat.MyApplication;

import org.lornelia.MIAN.util.AreaHelper;

/**
 * A city of the area list, found by its id.
 */
public class Area {
    private final String name;

    private Area(String name) {
        this.name = name;
    }

    /**
     * The city with this id, or null when the list has none.
     */
    public static Area getCity(int cityId) {
        // Needs MyApplication.onCreate to have run, since getContext returns the instance it
        // stores.
        CityBean city = AreaHelper.findCity(MyApplication.getContext(), cityId);
        return city == null ? null : new Area(city.getName());
    }

    public String getName() {
        return name;
    }
}
