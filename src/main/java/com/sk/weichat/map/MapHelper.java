/*
 * Defines the place search contract with success and error callbacks. getInstance makes a new
 * BaiduMapHelper on every call instead of sharing one, so each screen gets its own.
 */
package com.sk.weichat.map;

import android.content.Context;

import androidx.lifecycle.LifecycleObserver;

import com.sk.weichat.map.bean.Place;

import java.util.List;

/**
 * The map service the app uses: finding places by name in a city. It follows the lifecycle of the
 * screen that uses it.
 */
public abstract class MapHelper implements LifecycleObserver {

    public interface SuccessCallback<T> {
        void onSuccess(T t);
    }

    public interface ErrorCallback {
        void onError(Throwable e);
    }

    public static MapHelper getInstance(Context context) {
        return new BaiduMapHelper(context);
    }

    /**
     * One page (from 0) of the places in the city whose name matches the keyword.
     */
    public abstract void searchPlaces(String city, String keyword, int pageIndex, SuccessCallback<List<Place>> onSuccess, ErrorCallback onError);
}
