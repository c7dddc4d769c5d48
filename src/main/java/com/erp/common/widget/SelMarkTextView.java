package com.erp.common.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A day of the month widgets: when selected, a round mark is drawn behind its text.
 */
public class SelMarkTextView extends TextView {
    private final Paint mMarkPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public SelMarkTextView(Context context) {
        super(context);
    }

    public SelMarkTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (isSelected()) {
            mMarkPaint.setColor(0xFF38ADFF);
            canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, Math.min(getWidth(), getHeight()) / 2f, mMarkPaint);
        }
        super.onDraw(canvas);
    }
}
