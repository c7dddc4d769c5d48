package com.nd.social.lbs.utils;

import com.amap.api.maps2d.AMapUtils;
import com.amap.api.maps2d.model.LatLng;
import com.nd.social.sblssdk.bean.LocationPoint;
import com.nd.social.sblssdk.bean.UserInfo;
import com.nd.social.sblssdk.bean.UserTrace;

import java.util.List;

/**
 * The range a user's location is collected in (a circle or a polygon, from the user's settings).
 */
public final class GeoFenceUtil {

    private static final int RANGE_CIRCLE = 0;
    private static final int RANGE_POLYGON = 1;

    private GeoFenceUtil() {
    }

    /**
     * The range check of a trace point, as the track page marks points: true when the point lies
     * outside the user's range (farther from the centre than the distance, or outside the
     * polygon); false without a point, a user or a range.
     */
    public static boolean isInRange(UserTrace trace, UserInfo userInfo) {
        if (trace == null || trace.getPoint() == null || userInfo == null) {
            return false;
        }
        LocationPoint point = trace.getPoint();
        if (userInfo.getRangeType() == RANGE_CIRCLE) {
            LocationPoint center = userInfo.getPoint();
            if (center == null) {
                return false;
            }
            float distance = AMapUtils.calculateLineDistance(new LatLng(center.getLat(), center.getLng()),
                    new LatLng(point.getLat(), point.getLng()));
            return distance > userInfo.getDistanceByMeter();
        } else if (userInfo.getRangeType() == RANGE_POLYGON) {
            List<LocationPoint> polygon = userInfo.getPolygon();
            if (polygon == null || polygon.size() < 3) {
                return false;
            }
            return !insidePolygon(point, polygon);
        }
        return false;
    }

    /**
     * Ray casting: a ray from the point crosses the polygon's edges an odd number of times when the
     * point is inside.
     */
    private static boolean insidePolygon(LocationPoint point, List<LocationPoint> polygon) {
        boolean inside = false;
        for (int i = 0, j = polygon.size() - 1; i < polygon.size(); j = i++) {
            LocationPoint a = polygon.get(i);
            LocationPoint b = polygon.get(j);
            if ((a.getLat() > point.getLat()) != (b.getLat() > point.getLat())
                    && point.getLng() < (b.getLng() - a.getLng()) * (point.getLat() - a.getLat())
                    / (b.getLat() - a.getLat()) + a.getLng()) {
                inside = !inside;
            }
        }
        return inside;
    }
}
