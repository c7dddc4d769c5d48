package com.nd.hy.android.lesson.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * A rating as five stars, as many filled (gold) as the rating, the rest grey.
 */
public class RatingView extends View {

    private static final int STARS = 5;
    private final Paint mOnPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mOffPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int mRating;

    public RatingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mOnPaint.setColor(Color.rgb(0xFF, 0xB3, 0x00));
        mOffPaint.setColor(Color.LTGRAY);
    }

    public void setRating(int rating) {
        mRating = Math.max(0, Math.min(STARS, rating));
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int size = Math.round(14 * getResources().getDisplayMetrics().density);
        setMeasuredDimension(resolveSize(size * STARS, widthMeasureSpec), resolveSize(size, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float size = Math.min(getHeight(), getWidth() / (float) STARS);
        float radius = size * 0.4f;
        for (int i = 0; i < STARS; i++) {
            canvas.drawCircle(size * i + size / 2, size / 2, radius, i < mRating ? mOnPaint : mOffPaint);
        }
    }
}
