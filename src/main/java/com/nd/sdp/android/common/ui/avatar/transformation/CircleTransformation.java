package com.nd.sdp.android.common.ui.avatar.transformation;

import android.graphics.Canvas;
import android.graphics.Paint;

/**
 * A round avatar.
 */
public class CircleTransformation extends AvatarTransformation {

    @Override
    protected void drawShape(Canvas canvas, Paint paint, int width, int height) {
        canvas.drawCircle(width / 2f, height / 2f, Math.min(width, height) / 2f, paint);
    }
}
