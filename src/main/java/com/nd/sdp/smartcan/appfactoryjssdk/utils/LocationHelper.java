package com.nd.sdp.smartcan.appfactoryjssdk.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * Finds the device's location: the last known fix at once (when there is one), then a fresh fix
 * from each enabled provider (GPS, network).
 */
public class LocationHelper {

    /** Gets each location found; null when none could be had. */
    public abstract static class LocationResult {
        public abstract void gotLocation(Location location);
    }

    /**
     * Starts looking on the calling thread's looper (the main looper if it has none); false when
     * no provider is enabled or location access is not allowed.
     */
    @SuppressLint("MissingPermission")
    public boolean getLocation(Context context, final LocationResult result) {
        final LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (manager == null) {
            return false;
        }
        List<String> providers = new ArrayList<>();
        for (String provider : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
            try {
                if (manager.isProviderEnabled(provider)) {
                    providers.add(provider);
                }
            } catch (IllegalArgumentException e) {
                // provider not on this device
            }
        }
        if (providers.isEmpty()) {
            return false;
        }
        Looper looper = Looper.myLooper() == null ? Looper.getMainLooper() : Looper.myLooper();
        try {
            Location last = null;
            for (String provider : providers) {
                Location fix = manager.getLastKnownLocation(provider);
                if (fix != null && (last == null || fix.getTime() > last.getTime())) {
                    last = fix;
                }
            }
            if (last != null) {
                result.gotLocation(last);
            }
            for (String provider : providers) {
                manager.requestSingleUpdate(provider, new LocationListener() {
                    @Override
                    public void onLocationChanged(Location location) {
                        result.gotLocation(location);
                    }

                    @Override
                    public void onStatusChanged(String p, int status, Bundle extras) {
                    }

                    @Override
                    public void onProviderEnabled(String p) {
                    }

                    @Override
                    public void onProviderDisabled(String p) {
                    }
                }, looper);
            }
            return true;
        } catch (SecurityException e) {
            return false;
        }
    }
}
