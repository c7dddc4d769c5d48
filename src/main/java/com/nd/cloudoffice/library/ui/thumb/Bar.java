package com.nd.cloudoffice.library.ui.thumb;

import android.graphics.Canvas;
import android.graphics.Paint;

/**
 * The bar of a slider: a column of segments, top to bottom, each as long as its share of the
 * heights and as wide as its share of the widths (never narrower than a minimum), in its colour.
 * The middle of each segment is a tick the thumb settles on.
 */
public class Bar {
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float mX;
    private final float mMinWidth;
    private final int[] mColors;
    private final int[] mHeights;
    private final int[] mWidths;
    private final float mPerWidth;
    private float mTopY;
    private float mLength;

    public Bar(float density, float x, float y, float length, float barWidth, int[] colors, int[] heights,
               int[] widths, float viewWidth, int maxWidth) {
        mX = x;
        mTopY = y;
        mLength = length;
        mMinWidth = barWidth * density;
        mColors = colors;
        mHeights = heights == null ? new int[]{1} : heights;
        mWidths = widths;
        mPerWidth = maxWidth == 0 ? 0 : viewWidth / maxWidth;
    }

    public void setBarY(float y, float length) {
        mTopY = y;
        mLength = length;
    }

    public float getTopY() {
        return mTopY;
    }

    public float getBottomY() {
        return mTopY + mLength;
    }

    /** The y where segment i starts (equal segments when no height is given). */
    private float start(int i) {
        float sum = 0;
        for (int height : mHeights) {
            sum += height;
        }
        float y = mTopY;
        for (int k = 0; k < i; k++) {
            y += mLength * (sum == 0 ? 1f / mHeights.length : mHeights[k] / sum);
        }
        return y;
    }

    private float tick(int i) {
        return (start(i) + start(i + 1)) / 2;
    }

    public void draw(Canvas canvas) {
        for (int i = 0; i < mHeights.length; i++) {
            float width = Math.max(mMinWidth, mWidths != null && i < mWidths.length ? mWidths[i] * mPerWidth : 0);
            mPaint.setColor(mColors != null && mColors.length > 0 ? mColors[i % mColors.length] : 0xFF1E88E5);
            canvas.drawRect(mX - width, start(i), mX, start(i + 1), mPaint);
        }
    }

    /** The segment whose tick is nearest the thumb. */
    public int getNearestTickIndex(Thumb thumb) {
        int nearest = 0;
        for (int i = 1; i < mHeights.length; i++) {
            if (Math.abs(tick(i) - thumb.getY()) < Math.abs(tick(nearest) - thumb.getY())) {
                nearest = i;
            }
        }
        return nearest;
    }

    public float getNearestTickCoordinate(Thumb thumb) {
        return tick(getNearestTickIndex(thumb));
    }

    public void destroyResources() {
        mPaint.reset();
    }
}
