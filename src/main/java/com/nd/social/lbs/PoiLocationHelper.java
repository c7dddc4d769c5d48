package com.nd.social.lbs;

import android.content.Context;

import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.nd.app.factory.tbdx.R;

/**
 * Finds places with the map's search (AMap): by keyword, or near a point, page by page; and the
 * device's location with the map's location client.
 */
public class PoiLocationHelper implements PoiSearch.OnPoiSearchListener {

    /**
     * Takes the results of a search one place at a time, in place of the page listener.
     */
    public interface PoiItemCallback {
        void onPoiItemSelected(PoiItem poiItem);
    }

    private static final int NEARBY_RADIUS_METERS = 1000;
    private static final int CODE_SUCCESS = 1000;

    private final Context mContext;
    private SearchResultListener mListener;
    private PoiItemCallback mItemCallback;
    private AMapLocationClient mLocationClient;

    private String mKeyword;
    private LatLonPoint mCenter;
    private int mPageSize;
    private int mPage;

    public PoiLocationHelper(Context context, SearchResultListener listener) {
        mContext = context.getApplicationContext();
        mListener = listener;
    }

    public void setCallback(PoiItemCallback callback) {
        mItemCallback = callback;
    }

    /**
     * Places whose names hold the keyword.
     */
    public void searchPoi(String keyword, int pageSize, int page) {
        mKeyword = keyword;
        mCenter = null;
        search(pageSize, page);
    }

    /**
     * Places around the point.
     */
    public void searchNearby(double latitude, double longitude, int pageSize, int page) {
        mKeyword = "";
        mCenter = new LatLonPoint(latitude, longitude);
        search(pageSize, page);
    }

    /**
     * The next page of the last search.
     */
    public void loadNextPage() {
        if (mKeyword == null) {
            return;
        }
        search(mPageSize, mPage + 1);
    }

    private void search(int pageSize, int page) {
        mPageSize = pageSize;
        mPage = page;
        PoiSearch.Query query = new PoiSearch.Query(mKeyword, "", "");
        query.setPageSize(pageSize);
        query.setPageNum(page);
        PoiSearch search = new PoiSearch(mContext, query);
        if (mCenter != null) {
            search.setBound(new PoiSearch.SearchBound(mCenter, NEARBY_RADIUS_METERS));
        }
        search.setOnPoiSearchListener(this);
        search.searchPOIAsyn();
    }

    @Override
    public void onPoiSearched(PoiResult poiResult, int code) {
        if (code != CODE_SUCCESS) {
            if (mListener != null) {
                mListener.onSearchError(mContext.getString(errorMessage(code)));
            }
            return;
        }
        if (mItemCallback != null) {
            if (poiResult != null && poiResult.getPois() != null) {
                for (PoiItem item : poiResult.getPois()) {
                    mItemCallback.onPoiItemSelected(item);
                }
            }
        } else if (mListener != null) {
            mListener.onPoiResults(poiResult == null ? null : poiResult.getPois());
        }
    }

    @Override
    public void onPoiItemSearched(PoiItem poiItem, int code) {
        if (code == CODE_SUCCESS && mItemCallback != null && poiItem != null) {
            mItemCallback.onPoiItemSelected(poiItem);
        }
    }

    /**
     * The map's codes as the location pages tell them: network, key, or other.
     */
    private static int errorMessage(int code) {
        if (code == 1804 || code == 1806 || code == 1802) {
            return R.string.lbs_net_err;
        } else if (code == 1002) {
            return R.string.lbs_key_err;
        }
        return R.string.lbs_unknow_err;
    }

    /**
     * Starts the device's location; the listener gets each fix (only the first when once).
     */
    public void startLocation(Context context, AMapLocationListener listener, boolean once) {
        stopLocation();
        AMapLocationClientOption option = new AMapLocationClientOption();
        option.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        option.setNeedAddress(true);
        option.setOnceLocation(once);
        mLocationClient = new AMapLocationClient(context.getApplicationContext());
        mLocationClient.setLocationOption(option);
        mLocationClient.setLocationListener(listener);
        mLocationClient.startLocation();
    }

    public void stopLocation() {
        if (mLocationClient != null) {
            mLocationClient.stopLocation();
            mLocationClient.onDestroy();
            mLocationClient = null;
        }
    }
}
