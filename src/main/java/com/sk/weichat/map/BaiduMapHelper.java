/*
 * Answers place searches locally, with no network. Page 0 gives one place named after the keyword,
 * or after the city when the keyword is empty, and later pages give an empty list. onError is
 * never called for a search, and both callbacks run at once on the calling thread.
 */
package com.sk.weichat.map;

import android.content.Context;
import android.text.TextUtils;

import com.baidu.location.BDLocation;
import com.sk.weichat.map.bean.Place;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Baidu map and location service (a service and a device, not rebuilt). It has
 * no place database and no position: a search finds the place the user typed, in the city asked
 * for, on the first page only, at a point of its own worked out from the city and the name;
 * locating always fails, so screens fall back to their default city.
 */
public class BaiduMapHelper extends MapHelper {

    BaiduMapHelper(Context context) {
    }

    @Override
    public void searchPlaces(String city, String keyword, int pageIndex, SuccessCallback<List<Place>> onSuccess, ErrorCallback onError) {
        List<Place> places = new ArrayList<>();
        if (pageIndex == 0) {
            Place place = new Place();
            place.setName(TextUtils.isEmpty(keyword) ? city : keyword);
            place.setAddress(city);
            // Latitude lands from 18 to 52.999 and longitude from 73 to 134.999, and floorMod
            // keeps negative hashes in range. A hash of -1 gives latitude 18 + 34999/1000 = 52.999
            // and, since -1/35000 is 0, longitude 73. The same city and name always give the same
            // point.
            int point = (city + "/" + place.getName()).hashCode();
            place.setLatitude(18 + Math.floorMod(point, 35000) / 1000.0);
            place.setLongitude(73 + Math.floorMod(point / 35000, 62000) / 1000.0);
            places.add(place);
        }
        onSuccess.onSuccess(places);
    }

    public void requestLocation(SuccessCallback<BDLocation> onSuccess, ErrorCallback onError) {
        onError.onError(new IllegalStateException("no location service"));
    }
}
