package com.nd.hy.android.lesson.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.nd.sdp.android.ele.study.plan.player.model.UploadDataParam;

import java.util.List;

/**
 * The parts of a resource the user has studied, lit along a bar: each progress runs from its start
 * position (ps) to its end position (pe), out of the resource's length (a video's duration, a
 * document's page count).
 */
public class SegmentedProgressBar extends View {

    private final Paint mTrackPaint = new Paint();
    private final Paint mSegmentPaint = new Paint();
    private List<UploadDataParam> mProgresses;
    private long mTotal;

    public SegmentedProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTrackPaint.setColor(Color.LTGRAY);
        mSegmentPaint.setColor(Color.rgb(0x21, 0x96, 0xF3));
    }

    public void setProgressData(List<UploadDataParam> progresses, long total) {
        mProgresses = progresses;
        mTotal = total;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int width = getWidth();
        int height = getHeight();
        canvas.drawRect(0, 0, width, height, mTrackPaint);
        if (mProgresses == null || mTotal <= 0) {
            return;
        }
        for (UploadDataParam progress : mProgresses) {
            float start = Math.max(0, Math.min(mTotal, progress.getPs())) * width / (float) mTotal;
            float end = Math.max(0, Math.min(mTotal, progress.getPe())) * width / (float) mTotal;
            canvas.drawRect(Math.min(start, end), 0, Math.max(start, end), height, mSegmentPaint);
        }
    }
}
