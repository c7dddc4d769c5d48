package com.nd.sdp.userinfoview.group.internal;

import android.graphics.Point;
import android.view.View;

import com.nd.sdp.userinfoview.single.internal.view.types.IParticle;

import java.util.List;
import java.util.Map;

/**
 * Lays a group view's children out at the places ViewPresenter found, from the start edge.
 */
abstract class LayoutPresenter {
    void layoutByPoint(View insertView, Map<Integer, List<IParticle>> lineMap, Map<Integer, Point> pointMap,
                       HeightInfo heightInfo, int layoutWidth) {
        for (List<IParticle> line : lineMap.values()) {
            for (IParticle particle : line) {
                layout(particle.getView(), pointMap, layoutWidth);
            }
        }
        if (insertView != null) {
            layout(insertView, pointMap, layoutWidth);
        }
    }

    private void layout(View view, Map<Integer, Point> pointMap, int layoutWidth) {
        Point point = pointMap.get(view.getId());
        if (point == null || view.getVisibility() == View.GONE) {
            return;
        }
        int left = left(point.x, view.getMeasuredWidth(), layoutWidth);
        view.layout(left, point.y, left + view.getMeasuredWidth(), point.y + view.getMeasuredHeight());
    }

    /** The left edge of a child placed at the given distance from the start edge. */
    abstract int left(int start, int width, int layoutWidth);
}
