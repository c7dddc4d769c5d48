/*
 * Drag shadow the size of the dragged view, anchored at a given touch point so that the shadow
 * keeps the offset at which the user grabbed the view. The point's coordinates are copied at
 * construction.
 */
package com.nd.android.weiboui;

import android.graphics.Canvas;
import android.graphics.Point;
import android.support.annotation.NonNull;
import android.view.View;

public class TouchPointShadowBuilder extends View.DragShadowBuilder {
    final Point touchPoint = new Point();

    public TouchPointShadowBuilder(View view, Point touchPoint) {
        super(view);
        this.touchPoint.set(touchPoint.x, touchPoint.y);
    }

    @Override
    public void onProvideShadowMetrics(@NonNull Point shadowSize, @NonNull Point shadowTouchPoint) {
        View view = getView();
        // If the view is no longer available, shadowSize and shadowTouchPoint are left as passed
        // in.
        if (view != null) {
            int width = view.getWidth();
            int height = view.getHeight();
            shadowSize.set(width, height);
            shadowTouchPoint.set(touchPoint.x, touchPoint.y);
        }
    }

    @Override
    public void onDrawShadow(@NonNull Canvas canvas) {
        super.onDrawShadow(canvas);
    }
}
