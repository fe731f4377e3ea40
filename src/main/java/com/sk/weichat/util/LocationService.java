/*
 * Reads the last position known to any enabled provider, once per requestLocation call, and keeps
 * it for the getters.
 */
package com.sk.weichat.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;

/**
 * The device position, from the last fix that Android's LocationManager knows.
 */
public class LocationService {
    private final Context context;
    /**
     * Both stay 0.0 until a fix is found, and keep their earlier values when a later call finds
     * none.
     */
    private double latitude;
    private double longitude;

    public LocationService(Context context) {
        this.context = context.getApplicationContext();
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void requestLocation() {
        // Without coarse location permission, the call returns at once and changes nothing.
        if (context.checkCallingOrSelfPermission(android.Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // The first enabled provider with a stored fix wins, which need not be the newest fix.
        for (String provider : manager.getProviders(true)) {
            Location location = manager.getLastKnownLocation(provider);
            if (location != null) {
                latitude = location.getLatitude();
                longitude = location.getLongitude();
                return;
            }
        }
    }
}
