/*
 * Shows a time in hour-minute format and can count the shown value from the previous time to a new
 * one over 500 ms. setTime stores the target and starts a Scroller whose x offset spans the time
 * difference. onDraw reads that offset on each frame, formats the interpolated time and draws it
 * centred itself, posting another invalidate until the scroll is over.
 */
package com.nd.social.lbs.activity.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatTextView;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.widget.Scroller;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.social.lbs.utils.TimeUtil;

public class AnimTimeView extends AppCompatTextView {

    private Scroller scroller;
    private long targetTime;
    private long currentTime;
    private Paint.FontMetricsInt fontMetrics = new Paint.FontMetricsInt();
    private long startTime;

    public AnimTimeView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        scroller = new Scroller(context);
        targetTime = 0;
        currentTime = 0;
        startTime = 0;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Animates only when a nonzero time is already on screen and anim is true; the first call
     * jumps straight to the value. Example: shown 1000, new 61000, so the scroll covers 60000 and
     * each frame draws 1000 plus the scroller's current x.
     */
    public void setTime(long time, boolean anim) {
        if (targetTime != time) {
            scroller.abortAnimation();
            // currentTime may be a value from a running animation, so a new target continues from
            // whatever is on screen.
            startTime = currentTime;//动画开始
            targetTime = time;
            // The TextView text holds the target so measuring reflects it, while onDraw draws its
            // own interpolated string.
            setText(formatTime(time));
            if (startTime > 0 && anim) {
                scroller.startScroll(0, 0, (int) (targetTime - startTime), 0, 500);
            } else {
                currentTime = targetTime;
            }
            invalidate();
        }
    }

    private String formatTime(long time) {
        return TimeUtil.formatTime(time, TimeUtil.Format.HOUR_MINUTE);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        //不使用getText时，View会一直重绘，以不断计算新的值
        if (!scroller.isFinished()) {
            if (scroller.computeScrollOffset()) {
                currentTime = startTime + scroller.getCurrX();
                postInvalidate();
            } else {
                currentTime = targetTime;
            }
        } else if (targetTime != currentTime) {
            currentTime = targetTime;
        }
        TextPaint textPaint = getPaint();
        textPaint.setColor(getCurrentTextColor());
        textPaint.setAntiAlias(true);
        if (textPaint.getTextAlign() != Paint.Align.CENTER) {
            textPaint.setTextAlign(Paint.Align.CENTER);
        }
        canvas.save();
        // Baseline y is height/2 + (bottom - ascent)/2 - bottom. Example: ascent -30, bottom 8
        // gives 38/2 - 8 = 11, so the baseline sits 11 px below the centre and the glyphs are
        // vertically centred.
        int x = getWidth() / 2;
        int y = getHeight() / 2;
        //获取文本矩形高度
        textPaint.getFontMetricsInt(fontMetrics);
        //基准线(即字符底部)到字符顶部的高度
        float fontTotalHeight = fontMetrics.bottom - fontMetrics.ascent;
        //基准线(即字符底部)到文字中间的距离
        y += fontTotalHeight / 2 - fontMetrics.bottom;
        canvas.drawText(formatTime(currentTime), x, y, textPaint);
        canvas.restore();
    }
}
