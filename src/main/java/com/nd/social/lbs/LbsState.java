/*
 * Holds process-wide location state in static fields shared by every caller.
 */
package com.nd.social.lbs;

import com.amap.api.maps2d.model.LatLng;

public class LbsState {
    public static boolean enabled = false;

    public static LatLng center;
    public static String currentCity;
}
