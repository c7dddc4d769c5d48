package com.nd.sdp.userinfoview.group.internal;

import android.graphics.Point;
import android.view.View;

import com.nd.sdp.userinfoview.single.internal.view.types.IParticle;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * Places a group view's particles: a mono particle has a line of its own, the others share lines
 * and wrap when the width is used up (a particle wider than a whole line is narrowed to it); the
 * inserted view takes the whole width below the lines.
 */
final class ViewPresenter {
    private ViewPresenter() {
    }

    static void listToMonoLineMap(List<IParticle> rawList, Map<Integer, List<IParticle>> lineMap) {
        int line = 0;
        List<IParticle> current = null;
        for (IParticle particle : rawList) {
            if (particle.isMono()) {
                if (current != null) {
                    line++;
                    current = null;
                }
                lineMap.put(line++, Collections.singletonList(particle));
            } else {
                if (current == null) {
                    current = new ArrayList<>();
                    lineMap.put(line, current);
                }
                current.add(particle);
            }
        }
    }

    static HeightInfo calculateHeight(int layoutWidth, Map<Integer, Point> pointMap,
                                      Map<Integer, List<IParticle>> lineMap, View insertView) {
        pointMap.clear();
        int width = layoutWidth > 0 ? layoutWidth : Integer.MAX_VALUE;
        int top = 0;
        boolean hasLine = false;
        for (int i = 0; i < lineMap.size(); i++) {
            List<IParticle> line = lineMap.get(i);
            if (line == null) {
                continue;
            }
            int left = 0;
            int lineHeight = 0;
            IParticle previous = null;
            for (IParticle particle : line) {
                View view = particle.getView();
                if (view.getVisibility() == View.GONE) {
                    continue;
                }
                int margin = previous == null ? 0 : ViewUtil.getUserInfoMargin(view.getContext(), particle, previous);
                if (previous != null && left + margin + view.getMeasuredWidth() > width) {
                    top += lineHeight + UserInfoGroupView.sMarginTop;
                    left = 0;
                    lineHeight = 0;
                    margin = 0;
                }
                if (left + view.getMeasuredWidth() > width) {
                    particle.setMaxWidth(width - left);
                }
                left += margin;
                pointMap.put(view.getId(), new Point(left, top));
                left += view.getMeasuredWidth();
                lineHeight = Math.max(lineHeight, view.getMeasuredHeight());
                previous = particle;
            }
            if (previous != null) {
                top += lineHeight + UserInfoGroupView.sMarginTop;
                hasLine = true;
            }
        }
        if (hasLine) {
            top -= UserInfoGroupView.sMarginTop;
        }
        if (insertView != null && insertView.getVisibility() != View.GONE) {
            if (hasLine) {
                top += UserInfoGroupView.sMarginTop;
            }
            pointMap.put(insertView.getId(), new Point(0, top));
            top += insertView.getMeasuredHeight();
        }
        return new HeightInfo(top);
    }
}
