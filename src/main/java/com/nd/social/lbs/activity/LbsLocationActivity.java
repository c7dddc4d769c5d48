/*
 * Shows a map screen that either follows the device's live position or centres on a coordinate
 * passed in the launching intent, and labels the chosen point with a marker and an address.
 * onCreate reads the intent, builds the views and asks for fine-location permission, and only a
 * grant leads to applyMapType, which starts the location client and picks the mode. Location
 * fixes, map taps, POI results and reverse-geocode replies all write the shared currentLatLng and
 * currentAddress. LbsState.center keeps the last known centre, which moveToLocation checks before
 * it moves the camera. Lifecycle calls are forwarded to the MapView, and the location client is
 * started and stopped with resume and pause.
 */
package com.nd.social.lbs.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.LocationSource;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.CameraPosition;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.model.MarkerOptions;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.core.ServiceSettings;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.nd.app.factory.tbdx.R;
import com.nd.sdp.android.common.res.CommonBaseCompatActivity;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.social.lbs.LbsState;
import com.nd.social.lbs.SearchResultListener;
import com.nd.social.lbs.utils.CommonUtil2;

import java.util.List;

import permissioncheck.BasePermissionResultListener;
import permissioncheck.PermissionUtil;

import utils.EventAspect;

/**
 * The class declares the map listener interfaces itself, but the map is wired to the
 * locationSource and amapLocationListener fields: enableMyLocation passes locationSource, and
 * applyMapType registers amapLocationListener.
 */
public class LbsLocationActivity extends CommonBaseCompatActivity implements CompoundButton.OnCheckedChangeListener , AMapLocationListener , LocationSource{
    
    private Context hostContext;
    private MapView mapView;
    private AMap aMap;
    private TextView addressNameView;
    private TextView addressDetailView;
    private Toolbar toolbar;
    /**
     * Display mode from the lbs_type extra, defaulting to 1. Mode 1 follows the device and marks
     * each fix; mode 2 centres on the intent's latitude and longitude.
     */
    private int lbsType;
    /**
     * Holds the map's callback only between activate and deactivate of locationSource.
     */
    private LocationSource.
            OnLocationChangedListener locationChangedListener;
    /**
     * showMarker removes the previous marker before adding a new one, so at most one is on the
     * map.
     */
    private Marker marker;
    private GeocodeSearch geocodeSearch;
    /**
     * The point and address currently shown; the reverse-geocode reply reads them back to place
     * the marker.
     */
    private LatLng currentLatLng;
    private String currentAddress;

    private String locationName;
    private String addressDetail;
    
    /**
     * True until the first camera move, which forces zoom 18; later moves keep whatever zoom the
     * user has set.
     */
    private boolean isFirstCameraMove;
    private boolean isEdit;
    /**
     * Set by a map tap and never cleared here, so after the first tap live fixes in
     * amapLocationListener no longer move the marker or the camera.
     */
    private boolean isPointPicked;
    
    private AMapLocationClient locationClient = null;
    private AMapLocationClientOption locationOption = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setBackgroundDrawable(null);
        EventAspect.statisticsEvent(this,"social_LBS_LatLngLocation_Map_view", null);
        
        // The intent must be read before initViews, which shows locationName and addressDetail
        // when they are non-empty.
        initFromIntent();
        initViews(savedInstanceState);

        // The map mode is applied only after fine-location permission is granted. Opening settings
        // or cancelling closes the screen; a plain failure leaves the map open with no location
        // client.
        PermissionUtil.request(this, new BasePermissionResultListener() {
            @Override
            public void onSuccess(Activity activity) {
                applyMapType(lbsType);
            }

            @Override
            public void onFailure(Activity activity) {
                super.onFailure(activity);
            }

            @Override
            public void toSettingActivity() {
                super.toSettingActivity();
                finish();
            }

            @Override
            public void onCancel() {
                super.onCancel();
                finish();
            }
        }, Manifest.permission.ACCESS_FINE_LOCATION);
    }

    private void initFromIntent() {
        hostContext = this;
        lbsType = getIntent().getIntExtra("lbs_type", 1);
        isEdit = getIntent().getBooleanExtra("isEdit", false);
        locationName = getIntent().getStringExtra("lbs_location_name");
        addressDetail = getIntent().getStringExtra("lbs_address_detail");

        isFirstCameraMove = true;
    }

    private void initViews(Bundle savedInstanceState) {
        setContentView(R.layout.lbs_map_acitivity_layout);
        mapView = (MapView) findViewById(R.id.map);
        addressDetailView = (TextView) findViewById(R.id.tv_map_address_detail);
        addressNameView = (TextView) findViewById(R.id.tv_map_address_name);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(R.string.lbs_main_activity_title);

        // The MapView gets the saved state before its AMap is fetched, and the later lifecycle
        // methods keep forwarding to it.
        mapView.onCreate(savedInstanceState);
        aMap = mapView.getMap();

        if (!TextUtils.isEmpty(locationName)) {
            addressNameView.setText(locationName);
        }
        if (!TextUtils.isEmpty(addressDetail)) {
            addressDetailView.setText(addressDetail);
        }
        // Search services and map labels use Chinese only when the app language is exactly "zh";
        // every other language falls back to English.
        String language = CommonUtil2.getLanguage(hostContext);
        if ("zh".equals(language)) {
            ServiceSettings.getInstance().setLanguage("zh-CN");
            aMap.setMapLanguage("zh-CN");
        } else {
            ServiceSettings.getInstance().setLanguage("en");
            aMap.setMapLanguage("en");
        }
        
        
    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }

    private void applyMapType(int mapType) {
        // The client is created and started before its listener is attached;
        // locationSource.activate attaches the same listener again when the map switches the
        // location layer on.
        locationClient = new AMapLocationClient(this);
        startLocationClient();
        locationClient.setLocationListener(amapLocationListener);

        CameraUpdateFactory.zoomTo(18);
        switch (mapType) {
            // Mode 1 first moves to the stored centre if there is one, then turns on the
            // my-location layer so that fixes drive the map.
            case 1:
                moveToLocation(LbsState.center,false);
                aMap.getUiSettings().setMyLocationButtonEnabled(true);
                enableMyLocation();
                break;
            case 2:
                // Coordinates default to 0 and both must be positive. For example, 39.9 and 116.4
                // pass, while a missing extra shows the lat/lng error toast and leaves the camera
                // where it is.
                double lat = getIntent().getDoubleExtra("latitude", 0);
                double lng = getIntent().getDoubleExtra("longitude", 0);
                if (lat > 0 && lng > 0) {
                    currentLatLng = new LatLng(lat, lng);
                    // Storing the centre first makes moveToLocation move the camera rather than
                    // enable my-location.
                    LbsState.center = currentLatLng;
                    moveToLocation(currentLatLng,false);
                    requestAddress(lat, lng);
                } else {
                    CommonUtil2.showToastRes(hostContext, R.string.lbs_lat_lgt_err);
                }
                break;
            default:
                break;
        }
        
        // In edit mode each map tap picks a point and starts a reverse-geocode lookup.
        if (isEdit) {
            setupEditMode();
            aMap.setOnMapClickListener(mapClickListener);
        }
    }
    
    private void startLocationClient() {
        // Requests continuous high-accuracy fixes every 5000 ms with an address attached and mock
        // locations disabled; startLocation begins delivery.
        locationOption = new AMapLocationClientOption();
        locationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        locationOption.setNeedAddress(true);
        locationOption.setOnceLocation(false);
        locationOption.setWifiActiveScan(true);
        locationOption.setMockEnable(false);
        locationOption.setInterval(5000);
        locationClient.setLocationOption(locationOption);
        locationClient.startLocation();
    }
    
    /**
     * The map calls activate when the my-location layer turns on and deactivate when it turns off.
     */
    private LocationSource locationSource = new LocationSource() {
        @Override
        public void activate(OnLocationChangedListener listener) {
            Logger.d("test2", "activate location");
            locationChangedListener = listener;
            // Clears the shown point so the next fix sets it afresh.
            currentAddress = "";
            currentLatLng = null;
            locationClient.setLocationListener(amapLocationListener);
        }

        @Override
        public void deactivate() {
            Logger.d("test2", "deactivate location");
            locationChangedListener = null;
            // Ends location updates by stopping and destroying the client.
            if (locationClient != null) {
                locationClient.stopLocation();
                locationClient.onDestroy();
            }
            amapLocationListener = null;
        }
    };

    private void setupEditMode() {
    }

    private void enableMyLocation() {
        // The source is registered before the layer is enabled so that the map can call activate
        // on it.
        aMap.setLocationSource(locationSource);
        aMap.setMyLocationEnabled(true);
    }

    /**
     * Places a draggable default marker whose 0.5 anchors centre it on latLng. An empty title
     * leaves the info window text unset.
     */
    private void showMarker(LatLng latLng,String title) {
        if (marker != null) {
            marker.remove();
            marker = null;
        }
        marker = aMap.addMarker(new MarkerOptions()
                .anchor(0.5f, 0.5f)
                    .icon(BitmapDescriptorFactory.defaultMarker(0))
                    .draggable(true)
                    .period(10));
        if (!TextUtils.isEmpty(title)) {
            marker.setTitle(title);
        }
        marker.setPosition(latLng);
        marker.showInfoWindow();
    }

    /**
     * With no known centre, latLng is ignored: my-location is turned on and the code waits for a
     * fix. Otherwise the camera goes to latLng with tilt 0 and bearing 30. The first move uses
     * zoom 18 and later moves keep the current zoom; isAnim animates over 1000 ms.
     */
    private void moveToLocation(LatLng latLng, boolean isAnim) {
        if (LbsState.center == null) {
            enableMyLocation();
        } else {
            float zoom = aMap.getCameraPosition().zoom;
            if (isFirstCameraMove) {
                isFirstCameraMove = false;
                zoom = 18;
            }
            if (isAnim) {
                aMap.animateCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition(latLng, zoom, 0, 30)),1000,null);
            } else {
                aMap.moveCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition(latLng, zoom, 0, 30)));
            }
        }
    }

    private void requestAddress(double lat, double lng) {
        // Queries with radius 0 around the point; the reply arrives asynchronously in
        // geocodeListener.
        RegeocodeQuery query = new RegeocodeQuery(new LatLonPoint(lat,lng),0,"autonavi");
        // The search object is created on the first request and reused for later ones.
        if (geocodeSearch == null) {
            geocodeSearch = new GeocodeSearch(hostContext);
            geocodeSearch.setOnGeocodeSearchListener(geocodeListener);
        }
        geocodeSearch.getFromLocationAsyn(query);
    }

    private AMapLocationListener amapLocationListener = new AMapLocationListener() {

        @Override
        public void onLocationChanged(AMapLocation aMapLocation) {
            // A non-null locationChangedListener means the map has activated the location source.
            // Fixes that arrive before that, after deactivate, or after a point is picked on the
            // map, are dropped.
            if (locationChangedListener != null && aMapLocation != null && !isPointPicked) {
                // Only error code 0 updates the map; any other code is just logged.
                if (aMapLocation.getErrorCode() == 0) {
                    currentLatLng = new LatLng(aMapLocation.getLatitude(), aMapLocation.getLongitude());
                    // Saving the fix as the centre lets later moveToLocation calls move the
                    // camera.
                    LbsState.center = currentLatLng;
                    currentAddress = aMapLocation.getAddress();
                    // Only mode 1 marks the live position; other modes just follow it with the
                    // camera.
                    if (lbsType == 1) {
                        showMarker(currentLatLng, aMapLocation.getAddress());
                    }
                    moveToLocation(currentLatLng,false);
                } else {
                    Logger.e("AmapErr","Location ERR:" + aMapLocation.getErrorCode());
                }
            }
        }
    };

    private AMap.OnMapClickListener mapClickListener = new AMap.OnMapClickListener() {
        @Override
        public void onMapClick(final LatLng latLng) {
            // The tapped point replaces the shown one, and its address is blank until the lookup
            // returns.
            currentLatLng = latLng;
            currentAddress = "";
            isPointPicked = true;
            requestAddress(latLng.latitude,latLng.longitude);
        }
    };

    private GeocodeSearch.OnGeocodeSearchListener geocodeListener = new
            GeocodeSearch.OnGeocodeSearchListener() {
                @Override
                public void onGeocodeSearched(GeocodeResult geocodeResult, int i) {
    
                }

                @Override
                public void onRegeocodeSearched(RegeocodeResult result, int rCode) {
                    // On code 1000 the formatted address replaces currentAddress when there is
                    // one, otherwise the earlier value stays. The marker and camera then animate
                    // to currentLatLng.
                    if (rCode == 1000) {
                        if (result != null && result.getRegeocodeAddress() != null
                                && result.getRegeocodeAddress().getFormatAddress() != null) {
                            currentAddress = result.getRegeocodeAddress().getFormatAddress();
                        }
                        showMarker(currentLatLng,currentAddress);
                        moveToLocation(currentLatLng,true);
                    } else if (rCode == 1804
                            || rCode == 1806
                            || rCode == 1802) {
                        CommonUtil2.showToastRes(hostContext, R.string.lbs_net_err);
                    } else if (rCode == 1002) {
                        CommonUtil2.showToastRes(hostContext, R.string.lbs_key_err);
                    } else {
                        CommonUtil2.showToastRes(hostContext, R.string.lbs_unknow_err);
                    }
                }
            };
    
    /**
     * Uses only the first POI. The address joins province, city, area name and snippet, and the
     * marker title falls back to that address when the POI title is empty.
     */
    private SearchResultListener poiSearchListener = new SearchResultListener() {
        @Override
        public void onPoiResults(List<PoiItem> resultList) {
            if (resultList != null && resultList.size() > 0) {
                PoiItem item = resultList.get(0);
                currentAddress = item.getProvinceName() + item.getCityName() + item.getAdName()
                        + item.getSnippet();
                String addrNmae = TextUtils.isEmpty(item.getTitle()) ? currentAddress : item.getTitle();
                currentLatLng = new LatLng(item.getLatLonPoint().getLatitude(), 
                        item.getLatLonPoint().getLongitude());
                showMarker(currentLatLng, addrNmae);
            } 
            
            // The camera moves even when the list is empty or null, back to the previous
            // currentLatLng.
            moveToLocation(currentLatLng,true);
        }

        @Override
        public void onSearchError(String err) {
            CommonUtil2.showToast(hostContext, err);
        }
    };

    @Override
    protected void onResume() {
        super.onResume();
        
        mapView.onResume();
        // Restarts the updates that onPause stopped; locationClient is still null if permission
        // was never granted.
        if (locationClient != null) {
            locationClient.startLocation();
        }
        EventAspect.beginSession(this);
        EventAspect.startPage(this,"social_LBS_LbsLocation_map");
    }

    @Override
    protected void onPause() {
        super.onPause();
        
        mapView.onPause();
        if (locationClient != null) {
            locationClient.stopLocation();
        }
        EventAspect.endSession(this);
        EventAspect.endPage(this,"social_LBS_LbsLocation_map");
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stores the map's state in the bundle that onCreate later hands to mapView.onCreate.
        mapView.onSaveInstanceState(outState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Each is destroyed when it exists. If permission was never granted, locationClient
        // stays null and only mapView is destroyed.
        if (mapView != null) {
            mapView.onDestroy();
        }
        if (locationClient != null) {
            locationClient.onDestroy();
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
    }

    @Override
    public void activate(OnLocationChangedListener onLocationChangedListener) {

    }

    @Override
    public void deactivate() {

    }

    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        if (locationChangedListener != null && aMapLocation != null) {
            if (aMapLocation.getErrorCode() == 0) {
                currentLatLng = new LatLng(aMapLocation.getLatitude(), aMapLocation.getLongitude());
                LbsState.center = currentLatLng;
                currentAddress = aMapLocation.getAddress();
                if (lbsType == 1) {
                    showMarker(currentLatLng, aMapLocation.getAddress());
                }
                moveToLocation(currentLatLng,false);
            } else {
                Logger.e("AmapErr","Location ERR:" + aMapLocation.getErrorCode());
            }
        }
    }
}
