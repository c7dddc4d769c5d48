/*
 * Stacks a horizontal ProgressBar and a text label in a FrameLayout, with the label centred
 * vertically at the left. setBarBackground swaps the progress drawable and installs a pre-draw
 * listener. Before each frame, that listener sizes the progress layer's bounds to the current
 * progress fraction, inset by 2 px. The listener is removed on detach and added again on attach.
 */
package com.erp.android.employee.widget;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.LayerDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Simple horizontal progress bar with text.
 */
public class NDGradeProgressBar extends FrameLayout {

    private Context context;
    private ProgressBar bar;
    private TextView txtNum;
    ViewTreeObserver.OnPreDrawListener mPreDrawableListener;

    public NDGradeProgressBar(Context context) {
        super(context);
        this.context = context;
        initControl();

    }

    public NDGradeProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initControl();
    }

    private void initControl() {
        // Max is 100, so setProgress takes a percentage.
        bar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        LayoutParams layout = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        bar.setLayoutParams(layout);
        bar.setMax(100);
        this.addView(bar);

        txtNum = new TextView(context);
        LayoutParams numLayout = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        numLayout.gravity = Gravity.CENTER_VERTICAL;
        numLayout.setMargins(5, 0, 0, 0);
        txtNum.setLayoutParams(numLayout);
        this.addView(txtNum);
    }


    public void setProgress(int progress) {
        bar.setProgress(progress);
    }

    public void setText(String text) {
        txtNum.setText(text);
    }

    public void setTextColor(int color) {
        txtNum.setTextColor(color);
    }

    public void setTextSize(int size) {
        txtNum.setTextSize(size);
    }

    public void setBarBackground(int draw) {
        // The drawable must be a LayerDrawable whose android.R.id.progress layer is a
        // ClipDrawable, or the casts in the listener throw.
        bar.setProgressDrawable(context.getResources().getDrawable(draw));
        // The listener is created only once; later calls just replace the drawable, and the
        // listener reads it again each frame.
        if (mPreDrawableListener == null) {
            mPreDrawableListener = new ViewTreeObserver.OnPreDrawListener() {

                @Override
                public boolean onPreDraw() {
                    LayerDrawable layer = (LayerDrawable) bar.getProgressDrawable();
                    ClipDrawable clip = (ClipDrawable) layer.findDrawableByLayerId(android.R.id.progress);
                    Rect bound = layer.getBounds();
                    Rect r = new Rect(bound);
                    // The right edge is scaled by progress/max: width 300 at progress 40 gives
                    // 120, then 118 after the 2 px inset below.
                    r.right = r.right * bar.getProgress() / bar.getMax();

                    // 稍微改改边沿
                    r.left = r.left + 2;
                    r.right = r.right - 2;
                    r.top = r.top + 2;
                    r.bottom = r.bottom - 2;

                    // Level 10000 makes the ClipDrawable show all of its bounds, so the visible
                    // width comes only from the bounds set here.
                    clip.setLevel(10000);
                    clip.setBounds(r);
                    // Returning true lets the frame draw with the new bounds.
                    return true;
                }
            };
            getViewTreeObserver().addOnPreDrawListener(mPreDrawableListener);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (mPreDrawableListener != null) {
            ViewTreeObserver observer = getViewTreeObserver();
            // Removing first keeps the listener from being added twice to the observer.
            observer.removeOnPreDrawListener(mPreDrawableListener);
            observer.addOnPreDrawListener(mPreDrawableListener);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        if (mPreDrawableListener != null) {
            getViewTreeObserver().removeOnPreDrawListener(mPreDrawableListener);
        }
        super.onDetachedFromWindow();
    }


}
