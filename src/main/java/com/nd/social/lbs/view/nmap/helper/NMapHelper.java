/*
 * Static helpers for map geometry and resources. The main path turns a district search result into
 * map bounds. getDistrictBounds takes the first district's boundary strings, parseBounds splits
 * each one into points via parseLatLng, and latLngBoundsArray merges all the point lists into one
 * bounding box. The remaining helpers build a fixed box, bound a single point list, convert a dp
 * padding to pixels and turn a drawable resource into a marker icon.
 */
package com.nd.social.lbs.view.nmap.helper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.annotation.DrawableRes;

import com.amap.api.maps2d.model.BitmapDescriptor;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.LatLngBounds;
import com.amap.api.services.district.DistrictItem;
import com.amap.api.services.district.DistrictResult;
import com.nd.sdp.imapp.fix.Hack;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class NMapHelper {

    public NMapHelper() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Fixed box spanning the given southwest and northeast corners, each written as latitude then
     * longitude.
     */
    public static LatLngBounds latLngBoundsChina() {
        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        LatLng southwest = new LatLng(3.83703, 73.502355);
        LatLng northeast = new LatLng(53.563624, 135.09567);
        builder.include(southwest);
        builder.include(northeast);
        return builder.build();
    }

    /**
     * Every point of every list goes into one builder, so several separate polygons yield a single
     * box covering them all. A null outer list adds no points.
     */
    public static LatLngBounds latLngBoundsArray(List<List<LatLng>> latLngListArray) {
        LatLngBounds.Builder builder = new LatLngBounds.Builder();

        if (null != latLngListArray) {
            for (List<LatLng> latLngList : latLngListArray) {
                for (LatLng ll : latLngList) {
                    builder.include(ll);
                }
            }
        }
        return builder.build();
    }

    /**
     * Returns null for a null list or for fewer than two points, so callers must check the result.
     */
    public static LatLngBounds latLngBounds(List<LatLng> latLngList) {
        LatLngBounds bounds = null;
        if (null != latLngList && latLngList.size() >= 2) {
            LatLngBounds.Builder builder = new LatLngBounds.Builder();
            for (LatLng latLng : latLngList) {
                builder.include(latLng);
            }
            bounds = builder.build();
        }
        return bounds;
    }

    /**
     * 通过解析行政区域搜索结果，返回 [ [区域1点集合], [区域2点集合], ... ]
     */
    public static List<List<LatLng>> getDistrictBounds(DistrictResult districtResult) {
        List<List<LatLng>> latLngListArray = null;

        if (districtResult == null || districtResult.getDistrict() == null
                || districtResult.getDistrict().size() == 0) {
            // A missing or empty result comes back as an immutable empty list. A found district
            // with no boundary instead yields an empty ArrayList.
            return Collections.emptyList();
        }
        // Only the first matched district is used; any further items are ignored.
        DistrictItem districtItem = districtResult.getDistrict().get(0);
        if (districtItem == null) {
            return Collections.emptyList();
        }
        latLngListArray = new ArrayList<>();

        String[] polyStr = districtItem.districtBoundary();
        if (null != polyStr && polyStr.length > 0) {
            for (String str : polyStr) {
                // Each boundary string is one polygon and becomes one point list, kept in the
                // service's order.
                List<LatLng> latLngList = parseBounds(str);
                latLngListArray.add(latLngList);
            }
        }
        return latLngListArray;
    }


    /**
     * 解析 行政区域搜索(district search)返回的边界值？(polyline)
     * 格式：“经度，纬度；经度，纬度；经度，纬度；.......”
     */
    public static List<LatLng> parseBounds(String bounds) {
        if (bounds == null) {
            return Collections.emptyList();
        }
        List<LatLng> bs = new ArrayList<>();
        // Example: '116.3,39.9;116.4,40.0' gives two points. Pieces without a comma are dropped,
        // because parseLatLng returns null for them.
        String[] latlons = bounds.split(";");
        if (null != latlons && latlons.length > 0) {
            for (String latlon : latlons) {
                LatLng latlng = parseLatLng(latlon);
                if (null != latlng) {
                    bs.add(latlng);
                }
            }
        }
        return bs;
    }

    /**
     * 解析经纬度
     * @param lnglat “经度，纬度”
     */
    public static LatLng parseLatLng(String lnglat) {
        LatLng latLng = null;
        if (lnglat != null && lnglat.contains(",")) {
            // Fields are longitude then latitude, so they are swapped into LatLng's latitude-first
            // order: '116.3,39.9' becomes latitude 39.9, longitude 116.3. A non-numeric field
            // makes Double.parseDouble throw NumberFormatException.
            String[] lnglats = lnglat.split(",");
            double lat = Double.parseDouble(lnglats[1]);
            double lng = Double.parseDouble(lnglats[0]);
            latLng = new LatLng(lat, lng);
        }
        return latLng;
    }

    // dp 转 px
    public static int boundsPadding(Context context, int padding) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the cast rounds to the nearest pixel. For 10 dp at density 2.75, 27.5
        // + 0.5 = 28.0 gives 28, where plain truncation would give 27.
        return (int) (padding * scale + 0.5f);
    }

    public static BitmapDescriptor getBitmap(Context context, @DrawableRes int icon) {
        // The decoded bitmap is handed straight to the descriptor factory.
        Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), icon);
        return BitmapDescriptorFactory.fromBitmap(bitmap);
    }
}
