package com.nd.cloudoffice.library.ui.thumb;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;

/**
 * The thumb of a slider: a circle on the bar that moves up and down, drawn in its pressed colour
 * while held.
 */
public class Thumb {
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float mX;
    private float mY;
    private final int mColorNormal;
    private final int mColorPressed;
    private final float mRadius;
    private boolean mPressed;

    public Thumb(Context context, int[] heights, float x, float y, int colorNormal, int colorPressed, float radius) {
        mX = x;
        mY = y;
        mColorNormal = colorNormal;
        mColorPressed = colorPressed;
        mRadius = radius;
    }

    public float getY() {
        return mY;
    }

    public void setY(float y) {
        mY = y;
    }

    public boolean isPressed() {
        return mPressed;
    }

    public void press() {
        mPressed = true;
    }

    public void release() {
        mPressed = false;
    }

    /** Whether a touch at (x, y) falls on the thumb (within twice its radius). */
    public boolean isInTargetZone(float x, float y) {
        return Math.abs(x - mX) <= 2 * mRadius && Math.abs(y - mY) <= 2 * mRadius;
    }

    public void draw(Canvas canvas) {
        mPaint.setColor(mPressed ? mColorPressed : mColorNormal);
        canvas.drawCircle(mX, mY, mRadius, mPaint);
    }

    public void destroyResources() {
        mPaint.reset();
    }
}
