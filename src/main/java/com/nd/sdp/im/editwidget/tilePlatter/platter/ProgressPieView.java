package com.nd.sdp.im.editwidget.tilePlatter.platter;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A pie that fills clockwise from the top as a transfer goes from 0 to its maximum.
 */
public class ProgressPieView extends View {
    private static final int MAX = 100;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mBounds = new RectF();
    private int mProgress = 0;
    private int mViewSize = 0;

    public ProgressPieView(Context context) {
        this(context, null);
    }

    public ProgressPieView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setColor(Color.argb(0x99, 0, 0, 0));
    }

    public void setViewSize(int pViewSize) {
        mViewSize = pViewSize;
        requestLayout();
    }

    public int getMax() {
        return MAX;
    }

    public void setProgress(int pProgress) {
        mProgress = Math.max(0, Math.min(MAX, pProgress));
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (mViewSize > 0) {
            setMeasuredDimension(resolveSize(mViewSize, widthMeasureSpec), resolveSize(mViewSize, heightMeasureSpec));
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int side = Math.min(getWidth(), getHeight());
        float left = (getWidth() - side) / 2f;
        float top = (getHeight() - side) / 2f;
        mBounds.set(left, top, left + side, top + side);
        canvas.drawArc(mBounds, -90, 360f * mProgress / MAX, true, mPaint);
    }
}
