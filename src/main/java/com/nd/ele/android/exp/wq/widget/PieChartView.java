package com.nd.ele.android.exp.wq.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.nd.ele.android.exp.wq.model.PieData;

import java.util.List;

/**
 * A ring chart of the wrong reasons, one slice a reason in its colour, with a title inside.
 */
public class PieChartView extends View {

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mOval = new RectF();
    private List<PieData> mPieDataList;
    private String mCenterTitle;

    public PieChartView(Context context) {
        super(context);
    }

    public PieChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCenterTitle(String centerTitle) {
        mCenterTitle = centerTitle;
        invalidate();
    }

    public void setPieDataList(List<PieData> pieDataList) {
        mPieDataList = pieDataList;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float size = Math.min(getWidth(), getHeight());
        float stroke = size / 6;
        mOval.set((getWidth() - size) / 2 + stroke / 2, (getHeight() - size) / 2 + stroke / 2,
                (getWidth() + size) / 2 - stroke / 2, (getHeight() + size) / 2 - stroke / 2);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(stroke);
        float start = -90;
        if (mPieDataList != null) {
            for (PieData data : mPieDataList) {
                float sweep = data.getPercent() * 360 / 100;
                mPaint.setColor(data.getLegend().getColor());
                canvas.drawArc(mOval, start, sweep, false, mPaint);
                start += sweep;
            }
        }
        if (mCenterTitle != null) {
            mPaint.setStyle(Paint.Style.FILL);
            mPaint.setColor(Color.DKGRAY);
            mPaint.setTextAlign(Paint.Align.CENTER);
            mPaint.setTextSize(size / 10);
            canvas.drawText(mCenterTitle, getWidth() / 2f, getHeight() / 2f + size / 30, mPaint);
        }
    }
}
