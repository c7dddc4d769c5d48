package com.nd.sdp.android.common.ui.avatar.transformation;

import android.graphics.Canvas;
import android.graphics.Paint;

/**
 * A square avatar (the picture centre-cropped).
 */
public class SquareTransformation extends AvatarTransformation {

    @Override
    protected void drawShape(Canvas canvas, Paint paint, int width, int height) {
        canvas.drawRect(0, 0, width, height, paint);
    }
}
