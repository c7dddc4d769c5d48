package com.nd.sdp.android.common.ui.avatar.transformation;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

/**
 * A square avatar with rounded corners of the given radius in pixels.
 */
public class RoundCornerTransformation extends AvatarTransformation {

    private final float mRadius;

    public RoundCornerTransformation(float radius) {
        mRadius = radius;
    }

    @Override
    protected void drawShape(Canvas canvas, Paint paint, int width, int height) {
        canvas.drawRoundRect(new RectF(0, 0, width, height), mRadius, mRadius, paint);
    }
}
