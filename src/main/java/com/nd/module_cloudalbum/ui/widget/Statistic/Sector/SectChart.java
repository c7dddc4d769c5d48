package com.nd.module_cloudalbum.ui.widget.Statistic.Sector;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * A pie chart: one sector per item, its angle its share of the items' sum.
 */
public class SectChart extends View {
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final List<SectorItem> mItems = new ArrayList<>();

    public SectChart(Context context) {
        super(context);
    }

    public SectChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setData(List<SectorItem> items) {
        mItems.clear();
        if (items != null) {
            mItems.addAll(items);
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        long total = 0;
        for (SectorItem item : mItems) {
            total += item.getValue();
        }
        if (total <= 0) {
            return;
        }
        float size = Math.min(getWidth(), getHeight());
        RectF oval = new RectF((getWidth() - size) / 2, (getHeight() - size) / 2, (getWidth() + size) / 2,
                (getHeight() + size) / 2);
        float start = -90;
        for (SectorItem item : mItems) {
            float sweep = 360f * item.getValue() / total;
            mPaint.setColor(item.getColor());
            canvas.drawArc(oval, start, sweep, true, mPaint);
            start += sweep;
        }
    }
}
