/*
 * Fluent builder that fills one MarkerOptions instance and hands it out from create(), ready for
 * NMapView.addMarker. Each setter forwards to the same options object and returns the builder, so
 * calls chain. The icon setter uses the Context captured at construction to decode a drawable
 * through NMapHelper.getBitmap.
 */
package com.nd.social.lbs.view.nmap;

import android.content.Context;
import android.support.annotation.DrawableRes;

import com.amap.api.maps2d.model.BitmapDescriptor;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.MarkerOptions;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.social.lbs.view.nmap.helper.NMapHelper;

public class MarkerOptionsBuilder {

    private Context context;
    private MarkerOptions options;

    public MarkerOptionsBuilder(Context context) {
        this.context = context;
        options = new MarkerOptions();
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public MarkerOptionsBuilder title(String title) {
        options.title(title);
        return this;
    }

    public MarkerOptionsBuilder position(LatLng lngLat) {
        options.position(lngLat);
        return this;
    }

    /**
     * Argument order is latitude first, then longitude, matching LatLng.
     */
    public MarkerOptionsBuilder position(double lat, double lng) {
        options.position(new LatLng(lat, lng));
        return this;
    }

    public MarkerOptionsBuilder icon(@DrawableRes int icon) {
        BitmapDescriptor descriptor = NMapHelper.getBitmap(context, icon);
        options.icon(descriptor);
        return this;
    }

    public MarkerOptionsBuilder snippet(String snippet) {
        options.snippet(snippet);
        return this;
    }

    public MarkerOptionsBuilder draggable(boolean draggable) {
        options.draggable(draggable);
        return this;
    }

    /**
     * Returns the builder's own options object rather than a copy, so setter calls made after
     * create() alter the object already returned.
     */
    public MarkerOptions create() {
        return options;
    }
}
