/*
 * Draws a user's track on an AMap 2D map: an allowed-range circle or polygon, a route polyline,
 * and a numbered marker for each trace point. Each point is a pair of markers at the same spot: a
 * background icon that switches to a pressed style when selected, and an upper marker whose bitmap
 * carries the 1-based number. setTraces hides and recycles the old pairs and builds new ones;
 * selectIndex restyles only the newly and previously selected pairs. Taps on upper markers are
 * reported through OnItemSelectListener. Bitmaps are cached, and all markers are destroyed on
 * detach.
 */
package com.nd.social.lbs.activity.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.SparseArray;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.BitmapDescriptor;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.Circle;
import com.amap.api.maps2d.model.CircleOptions;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.model.MarkerOptions;
import com.amap.api.maps2d.model.Polygon;
import com.amap.api.maps2d.model.PolygonOptions;
import com.amap.api.maps2d.model.Polyline;
import com.amap.api.maps2d.model.PolylineOptions;
import com.nd.app.factory.tbdx.R;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.social.sblssdk.bean.LocationPoint;
import com.nd.social.sblssdk.bean.UserInfo;
import com.nd.social.sblssdk.bean.UserTrace;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public class TrackMapView extends MapView {

    /**
     * Positions inside each Marker[2] pair: 0 is the background icon, 1 the numbered marker above
     * it.
     */
    private static final int Z_INDEX_BOTTOM = 0;
    private static final int Z_INDEX_UPPER = 1;

    private Circle rangeCircle;
    private Polygon rangePolygon;
    private Polyline routeLine;
    private AMap aMap;
    /**
     * -1 means nothing is selected; otherwise it is a position in traces and markerPairs.
     */
    private int selectedIndex;
    private SparseArray<BitmapDescriptor> iconCache = new SparseArray<>();
    /**
     * Keyed by the hash of a string built from the selection flag, the index and the background
     * icon size.
     */
    private SparseArray<BitmapDescriptor> numberIconCache = new SparseArray<>();
    /**
     * The pair at position i belongs to the trace at position i.
     */
    private LinkedList<Marker[]> markerPairs = new LinkedList<>();//当前显示的标记
    /**
     * Hidden markers still on the map, reused bottom then upper in poll order, so a reused marker
     * may swap roles.
     */
    private LinkedList<Marker> recycledMarkers = new LinkedList<>();//回收的标记
    private AMap.OnMarkerClickListener markerClickListener = new AMap.OnMarkerClickListener() {
        {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        // Only upper markers are matched; returning true in every case tells the map the click is
        // handled.
        @Override
        public boolean onMarkerClick(Marker marker) {
            //如果点击前面的标记（有序号显示的标记）
            if (selectedIndex >= 0 && selectedIndex < markerPairs.size()) {
                Marker[] markerPair = markerPairs.get(selectedIndex);
                if (marker.equals(markerPair[Z_INDEX_UPPER]) && itemListener != null) {
                    itemListener.onItemSelected(selectedIndex);//点击已选择的标记，相当于重复选择
                    return true;
                }
            }
            // The selected position is skipped because the check above already covered it.
            for (int i = 0; i < markerPairs.size(); i++) {//查找被点击的额标记
                Marker[] markerPair = markerPairs.get(i);
                if (selectedIndex == i) {
                    continue;
                }
                if (marker.equals(markerPair[Z_INDEX_UPPER])) {
                    if (itemListener != null) {
                        itemListener.onItemSelected(i);
                    }
                    break;
                }
            }
            return true;
        }
    };
    private OnItemSelectListener itemListener;
    private ArrayList<UserTrace> traces;
    private UserInfo userInfo;
    private TextPaint textPaint = new TextPaint();

    public TrackMapView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        selectedIndex = -1;
        textPaint.setAntiAlias(true);
        textPaint.setTextAlign(Paint.Align.CENTER);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public AMap getMap() {
        if(aMap == null){
            aMap = super.getMap();
        }
        return aMap;
    }

    /**
     * Besides storing the listener, this installs the internal click handler on the map, so taps
     * are routed only after this call.
     */
    public void setOnMarkerClickListener(TrackMapView.OnItemSelectListener listener) {
        this.itemListener = listener;
        getMap().setOnMarkerClickListener(markerClickListener);
    }

    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
        drawRange();
    }

    /**
     * Selection is reset before rebuilding so no new pair gets the pressed icon; the route stays
     * hidden until drawRoute runs again.
     */
    public void setTraces(ArrayList<UserTrace> traces) {
        this.traces = traces;
        selectedIndex = -1;
        rebuildMarkers();
        if (routeLine != null) {
            routeLine.setVisible(false);
        }
    }

    /**
     * The new pair is refreshed before the old one, both against the updated selectedIndex, so the
     * old pair falls back to the normal style. A previous value of -1 is ignored by the range
     * check in refreshMarkers.
     */
    public void selectIndex(int index) {
        if (traces == null || traces.isEmpty() || index < 0 || index >= traces.size()) {
            return;
        }
        int lastSelectedIndex = selectedIndex;
        selectedIndex = index;
        refreshMarkers(selectedIndex);
        refreshMarkers(lastSelectedIndex);
    }

    /**
     * Every current pair is hidden and moved to the recycle list, then one pair is built per trace
     * using recycled markers first.
     */
    private void rebuildMarkers() {
        Iterator<Marker[]> it = markerPairs.iterator();
        while (it.hasNext()) {
            Marker[] markerPair = it.next();
            markerPair[Z_INDEX_BOTTOM].setVisible(false);
            markerPair[Z_INDEX_UPPER].setVisible(false);
            it.remove();
            recycledMarkers.add(markerPair[Z_INDEX_BOTTOM]);
            recycledMarkers.add(markerPair[Z_INDEX_UPPER]);
        }
        if (traces != null) {
            for (int i = 0; i < traces.size(); i++) {
                UserTrace userTrace = traces.get(i);
                LatLng latLng = new LatLng(userTrace.getPoint().getLat(), userTrace.getPoint().getLng());
                Marker[] markerPair = addMarkerPair(latLng, getMarkerIcon(userTrace, i), i);
                markerPairs.add(markerPair);
            }
        }
    }

    /**
     * The first call creates the line at z-index 3, above the range shapes at 2 and below all
     * markers at 4 or more; later calls only show it again and replace its points, keeping the
     * original width and colour.
     */
    public void drawRoute(List<LatLng> latLngs) {
        if (routeLine == null) {
            PolylineOptions polylineOptions = new PolylineOptions();
            polylineOptions.addAll(latLngs);
            polylineOptions.width(getResources().getDimensionPixelOffset(R.dimen.lbs_track_map_list_line_width));
            polylineOptions.color(getResources().getColor(R.color.lbs_map_line_color));
            polylineOptions.zIndex(3);
            routeLine = getMap().addPolyline(polylineOptions);
        } else {
            routeLine.setVisible(true);
            routeLine.setPoints(latLngs);
        }
    }

    /**
     * Picks among four backgrounds: out-of-range or not, crossed with selected or not.
     */
    private int getMarkerIcon(UserTrace userTrace, int index) {
        int iconResId;
        if (userTrace.isOutOfRange()) {
            iconResId = index == selectedIndex ? R.drawable.chat_location_map_record_icon_background_pressed_abnormal : R.drawable.chat_location_map_record_icon_background_normal_abnormal;
        } else {
            iconResId = index == selectedIndex ? R.drawable.chat_location_map_record_icon_background_pressed : R.drawable.chat_location_map_record_icon_background_normal;
        }
        return iconResId;
    }

    /**
     * Pair i gets 2i+4 below and 2i+5 above, so later points stack over earlier ones and each
     * number sits right on its own background. A selected pair moves to 2i+1000 and 2i+1001;
     * example: index 2 goes from 8/9 to 1004/1005. This keeps the selected pair on top with up to
     * 498 points.
     */
    private int getBackgroundZIndex(int index) {
        int zIndex = index * 2 + 4;
        if (index == selectedIndex) {
            zIndex = (index * 2) + 1000;
        }
        return zIndex;
    }

    private int getForegroundZIndex(int index) {
        int zIndex = index * 2 + 4 + 1;
        if (index == selectedIndex) {
            zIndex = (index * 2) + 1000 + 1;
        }
        return zIndex;
    }

    private Marker[] addMarkerPair(LatLng latLng, int iconResId, int index) {
        Marker[] markers = new Marker[2];
        // A recycled marker keeps its old icon, position and z-index, so each one is reset here.
        Marker bottomMarker = recycledMarkers.isEmpty() ? null : recycledMarkers.poll();
        if (bottomMarker != null) {
            bottomMarker.setVisible(true);
            bottomMarker.setIcon(getIconDescriptor(iconResId));
            bottomMarker.setPosition(latLng);
            bottomMarker.setZIndex(getBackgroundZIndex(index));
        } else {
            MarkerOptions bottomOptions = new MarkerOptions();
            bottomOptions.position(latLng);
            bottomOptions.draggable(false);
            bottomOptions.icon(getIconDescriptor(iconResId));
            bottomOptions.zIndex(getBackgroundZIndex(index));
            bottomMarker = getMap().addMarker(bottomOptions);
        }
        // Centre anchors make both icons of the pair overlap exactly on the point.
        bottomMarker.setAnchor(0.5F, 0.5F);
        markers[Z_INDEX_BOTTOM] = bottomMarker;

        Marker upperMarker = recycledMarkers.isEmpty() ? null : recycledMarkers.poll();
        if (upperMarker != null) {
            upperMarker.setVisible(true);
            upperMarker.setIcon(getNumberIcon(iconResId, index));
            upperMarker.setPosition(latLng);
            upperMarker.setZIndex(getForegroundZIndex(index));

        } else {
            MarkerOptions upperOptions = new MarkerOptions();
            upperOptions.position(latLng);
            upperOptions.draggable(false);
            upperOptions.icon(getNumberIcon(iconResId, index));
            upperOptions.zIndex(getForegroundZIndex(index));
            upperMarker = getMap().addMarker(upperOptions);
        }
        upperMarker.setAnchor(0.5F, 0.5F);
        markers[Z_INDEX_UPPER] = upperMarker;
        return markers;
    }

    /**
     * Builds a transparent bitmap the size of the background icon with index+1 drawn at its
     * centre, in the larger fontsize4 when selected and fontsize5 otherwise. Because the key
     * includes the selection flag and size, selected and unselected versions of one number are
     * cached separately.
     */
    private BitmapDescriptor getNumberIcon(int iconResId, int index) {
        BitmapDescriptor bottomBitmapDescriptor = getIconDescriptor(iconResId);
        String key = (index == selectedIndex) + "_" + index + "_" + bottomBitmapDescriptor.getWidth() + "_" + bottomBitmapDescriptor.getHeight();
        BitmapDescriptor upperBitmapDescriptor = numberIconCache.get(key.hashCode());
        if (upperBitmapDescriptor == null) {
            //绘制序号
            if (index == selectedIndex) {
                textPaint.setTextSize(getResources().getDimensionPixelSize(R.dimen.fontsize4));
                textPaint.setColor(getResources().getColor(R.color.lbs_map_marker_color));
            } else {
                textPaint.setTextSize(getResources().getDimensionPixelSize(R.dimen.fontsize5));
                textPaint.setColor(getResources().getColor(R.color.lbs_map_marker_color));
            }

            Bitmap bitmap = Bitmap.createBitmap(bottomBitmapDescriptor.getWidth(), bottomBitmapDescriptor.getHeight(), Bitmap.Config.ARGB_4444);
            Canvas upperCanvas = new Canvas(bitmap);
            upperCanvas.save();
            String numberText = String.valueOf(index + 1);
            upperCanvas.drawText(numberText, bitmap.getWidth() / 2F, bitmap.getHeight() / 2F, textPaint);
            upperCanvas.restore();
            upperBitmapDescriptor = BitmapDescriptorFactory.fromBitmap(bitmap);
            numberIconCache.put(key.hashCode(), upperBitmapDescriptor);
        }
        return upperBitmapDescriptor;
    }

    /**
     * Each drawable is decoded once and then served from iconCache.
     */
    private BitmapDescriptor getIconDescriptor(int iconResId) {
        BitmapDescriptor descriptor = iconCache.get(iconResId);
        if (descriptor == null) {
            descriptor = BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(), iconResId));
            iconCache.put(iconResId, descriptor);
        }
        return descriptor;
    }

    /**
     * Both shapes are hidden first, so a null userInfo, a missing centre, an empty polygon or a
     * type other than 0 or 1 leaves no range shown. The fill keeps the resource colour's RGB but
     * forces alpha to 63 of 255; the border uses a fixed semi-transparent ARGB colour. Shapes are
     * created once and then reused with new geometry.
     */
    private void drawRange() {
        if (rangeCircle != null) {
            rangeCircle.setVisible(false);
        }
        if (rangePolygon != null) {
            rangePolygon.setVisible(false);
        }
        if (userInfo == null) {
            return;
        }

        int fillColor = getResources().getColor(R.color.lbs_map_range_color);
        fillColor = Color.argb(63, Color.red(fillColor), Color.green(fillColor), Color.blue(fillColor));
        int borderColor = Color.argb(76, 255, 157, 42);
        int borderWidth = getResources().getDimensionPixelOffset(R.dimen.lbs_track_map_range_stroke_width);

        // range type 0: circle, 1: polygon
        if (userInfo.getRangeType() == 0) {
            if (userInfo.getPoint() == null) {
                return;
            }
            if (rangeCircle == null) {
                CircleOptions circleOptions = new CircleOptions()
                        .center(new LatLng(userInfo.getPoint().getLat(), userInfo.getPoint().getLng()))
                        .radius(userInfo.getDistanceByMeter())
                        .fillColor(fillColor)
                        .strokeColor(borderColor)
                        .zIndex(2)
                        .strokeWidth(borderWidth);
                rangeCircle = getMap().addCircle(circleOptions);
            } else {
                rangeCircle.setVisible(true);
                rangeCircle.setCenter(new LatLng(userInfo.getPoint().getLat(), userInfo.getPoint().getLng()));
                rangeCircle.setRadius(userInfo.getDistanceByMeter());
            }

        } else if (userInfo.getRangeType() == 1) {
            if (userInfo.getPolygon() == null || userInfo.getPolygon().isEmpty()) {
                return;
            }
            ArrayList<LatLng> polygonPoints = new ArrayList<>();
            for (LocationPoint locationPoint : userInfo.getPolygon()) {
                polygonPoints.add(new LatLng(locationPoint.getLat(), locationPoint.getLng()));
            }
            if (rangePolygon == null) {
                PolygonOptions polygonOptions = new PolygonOptions();
                polygonOptions.addAll(polygonPoints);
                polygonOptions.strokeWidth(borderWidth).strokeColor(borderColor)
                        .zIndex(2).fillColor(fillColor);
                rangePolygon = getMap().addPolygon(polygonOptions);
            } else {
                rangePolygon.setVisible(true);
                rangePolygon.setPoints(polygonPoints);
            }
        }
    }

    /**
     * Recomputes one pair's z-index and icons from the current selectedIndex; position stays as it
     * was, and indices out of range, -1 included, are ignored.
     */
    private void refreshMarkers(int index) {
        if (index < 0 || index >= markerPairs.size()) {
            return;
        }
        Marker[] markerPair = markerPairs.get(index);
        //更新选中后的z轴
        //缓存的不用更新经纬度了，因为还是原来的
        markerPair[Z_INDEX_BOTTOM].setZIndex(getBackgroundZIndex(index));
        markerPair[Z_INDEX_BOTTOM].setIcon(getIconDescriptor(getMarkerIcon(traces.get(index), index)));
        markerPair[Z_INDEX_UPPER].setZIndex(getForegroundZIndex(index));
        markerPair[Z_INDEX_UPPER].setIcon(getNumberIcon(getMarkerIcon(traces.get(index), index), index));
    }

    /**
     * Caches are emptied and every marker, shown or recycled, is destroyed, leaving both marker
     * lists empty.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        iconCache.clear();
        numberIconCache.clear();
        for (Marker[] markers : markerPairs) {
            markers[0].destroy();
            markers[1].destroy();
        }
        markerPairs.clear();
        for (Marker marker : recycledMarkers) {
            marker.destroy();
        }
        recycledMarkers.clear();
    }

    public interface OnItemSelectListener {
        void onItemSelected(int index);
    }


}
