/*
 * Frame layout that hosts a 2D map view filling its bounds and wraps the common map calls. The
 * hosting screen must forward its lifecycle through onCreate, onResume, onPause and onDestroy. The
 * AMap controller is fetched in onCreate, so every marker, camera, adapter and clear call needs
 * onCreate to have run first. animateCamera4District chains DistrictHelper and NMapHelper: it asks
 * the district service for a region's boundary, merges the returned outlines into one bounding box
 * and animates the camera to fit it. It then reports to an optional callback.
 */
package com.nd.social.lbs.view.nmap;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdate;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.LatLngBounds;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.model.MarkerOptions;
import com.amap.api.services.district.DistrictResult;
import com.amap.api.services.district.DistrictSearch;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.social.lbs.view.nmap.helper.DistrictHelper;
import com.nd.social.lbs.view.nmap.helper.NMapHelper;

import java.util.List;

public class NMapView extends FrameLayout {

    private static final String TAG = "NdMapView";

    private Context mContext;
    private MapView mMapView;
    /**
     * Null until onCreate runs, so getAMap returns null before then.
     */
    private AMap mAMap;

    public NMapView(@NonNull Context context) {
        this(context, null);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public NMapView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NMapView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;

        mMapView = new MapView(context);
        // The map fills this view.
        addView(mMapView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
    }

    public AMap getAMap() {
        return mAMap;
    }

    public MapView getMapView() {
        return mMapView;
    }

    public void onCreate(Bundle savedInstanceState) {
        mMapView.onCreate(savedInstanceState);
        // The controller is taken from the map view only after the view's own onCreate, so these
        // two steps must stay in this order.
        mAMap = mMapView.getMap();
    }

    public void onResume() {
        mMapView.onResume();
    }

    public void onPause() {
        mMapView.onPause();
    }

    public void onDestroy() {
        mMapView.onDestroy();
    }

    public Marker addMarker(MarkerOptions options) {
        return mAMap.addMarker(options);
    }

    /**
     * Recentres on the point and leaves the current zoom level unchanged.
     */
    public void animateCamera(double lat, double lng) {
        CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLng(new LatLng(lat, lng));
        mAMap.animateCamera(cameraUpdate);
    }

    public void animateCamera(double lat, double lng, float zoom) {
        CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngZoom(new LatLng(lat, lng), zoom);
        mAMap.animateCamera(cameraUpdate);
    }

    /**
     * Fits the whole box on screen, keeping padding pixels free at each edge.
     */
    public void animateCamera(LatLngBounds bounds, int padding) {
        CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngBounds(bounds, padding);
        mAMap.animateCamera(cameraUpdate);
    }

    /**
     * Still moves the camera, but reports the outcome to no one.
     */
    public void animateCamera4District(String adCode) {
        animateCamera4District(adCode, null);
    }

    public void animateCamera4District(String adCode, final DistrictSearchCallback callback) {
        // Boundary data is requested (true) because the bounding box is built from it. The
        // listener runs when the asynchronous search completes, not during this call.
        DistrictHelper.districtSearch(getContext(), adCode, true, new DistrictSearch.OnDistrictSearchListener() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onDistrictSearched(DistrictResult districtResult) {
                // 1000: search succeeded
                if (districtResult.getAMapException().getErrorCode() == 1000) {
                    // Outlines of the first matched district, one point list per polygon, merged
                    // next into a single box.
                    List<List<LatLng>> boundsListArray = NMapHelper.getDistrictBounds(districtResult);
                    LatLngBounds bounds = NMapHelper.latLngBoundsArray(boundsListArray);
                    // 10 dp converted to pixels; at density 2.0 this is 20 px.
                    int padding = NMapHelper.boundsPadding(getContext(), 10);
                    // A null box only skips the camera move; the callback below still reports
                    // success.
                    if (null != bounds) {
                        animateCamera(bounds, padding);
                    }
                    if (callback != null) {
                        callback.onSuccess(districtResult.getDistrict());
                    }
                } else if (callback != null) {
                    callback.onError(districtResult.getAMapException());
                }
            }
        });
    }

    public void setInfoWindowAdapter(AMap.InfoWindowAdapter adapter) {
        mAMap.setInfoWindowAdapter(adapter);
    }

    public void setOnMarkerClickListener(AMap.OnMarkerClickListener listener) {
        mAMap.setOnMarkerClickListener(listener);
    }

    public void clear() {
        mAMap.clear();
    }
}
