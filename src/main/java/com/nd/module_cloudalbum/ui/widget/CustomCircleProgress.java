package com.nd.module_cloudalbum.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A round download progress: a ring filled to the progress (0 to 100) while it is Starting, full
 * at End.
 */
public class CustomCircleProgress extends View {
    public enum Status {
        Starting, End
    }

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Status mStatus = Status.End;
    private int mProgress;

    public CustomCircleProgress(Context context) {
        this(context, null);
    }

    public CustomCircleProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(3 * getResources().getDisplayMetrics().density);
    }

    public Status getStatus() {
        return mStatus;
    }

    public void setStatus(Status status) {
        mStatus = status;
        invalidate();
    }

    public void setProgress(int progress) {
        mProgress = Math.max(0, Math.min(100, progress));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float inset = mPaint.getStrokeWidth();
        RectF oval = new RectF(inset, inset, getWidth() - inset, getHeight() - inset);
        mPaint.setColor(Color.LTGRAY);
        canvas.drawOval(oval, mPaint);
        mPaint.setColor(Color.rgb(0x2e, 0x8b, 0x57));
        canvas.drawArc(oval, -90, 360f * (mStatus == Status.End ? 100 : mProgress) / 100, false, mPaint);
    }
}
