package com.nd.sdp.android.ele.state.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * A layout over whose children a band of light sweeps while its shimmer runs: the band's colour,
 * slant, width (a share of the layout's) and bright centre, one sweep per duration, left to right
 * or reversed.
 */
public class ShimmerLayout extends FrameLayout {
    private final Paint mPaint = new Paint();
    private ValueAnimator mAnimator;
    private float mProgress;
    private int mShimmerAngle;
    private int mShimmerAnimationDuration = 1500;
    private int mShimmerColor = 0x80FFFFFF;
    private float mMaskWidth = 0.5f;
    private float mGradientCenterColorWidth = 0.1f;
    private boolean mAnimationReversed;

    public ShimmerLayout(Context context) {
        this(context, null);
    }

    public ShimmerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
    }

    public void setShimmerAngle(int angle) {
        mShimmerAngle = angle;
    }

    public void setShimmerAnimationDuration(int duration) {
        mShimmerAnimationDuration = duration;
    }

    public void setShimmerColor(int color) {
        mShimmerColor = color;
    }

    public void setMaskWidth(float maskWidth) {
        mMaskWidth = maskWidth;
    }

    public void setGradientCenterColorWidth(float width) {
        mGradientCenterColorWidth = width;
    }

    public void setAnimationReversed(boolean reversed) {
        mAnimationReversed = reversed;
    }

    public void startShimmerAnimation() {
        stopShimmerAnimation();
        mAnimator = ValueAnimator.ofFloat(0f, 1f);
        mAnimator.setDuration(mShimmerAnimationDuration);
        mAnimator.setRepeatCount(ValueAnimator.INFINITE);
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (Float) animation.getAnimatedValue();
                mProgress = mAnimationReversed ? 1f - value : value;
                invalidate();
            }
        });
        mAnimator.start();
    }

    public void stopShimmerAnimation() {
        if (mAnimator != null) {
            mAnimator.cancel();
            mAnimator = null;
            invalidate();
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (mAnimator == null || getWidth() == 0) {
            return;
        }
        float band = getWidth() * mMaskWidth;
        float left = -band + (getWidth() + band) * mProgress;
        float centre = Math.max(0f, Math.min(1f, mGradientCenterColorWidth));
        int clear = mShimmerColor & 0x00FFFFFF;
        mPaint.setShader(new LinearGradient(left, 0, left + band, 0,
                new int[] {clear, mShimmerColor, mShimmerColor, clear},
                new float[] {0f, 0.5f - centre / 2, 0.5f + centre / 2, 1f}, Shader.TileMode.CLAMP));
        canvas.save();
        canvas.rotate(mShimmerAngle, getWidth() / 2f, getHeight() / 2f);
        canvas.drawRect(left, -getHeight(), left + band, 2 * getHeight(), mPaint);
        canvas.restore();
    }

    @Override
    protected void onDetachedFromWindow() {
        stopShimmerAnimation();
        super.onDetachedFromWindow();
    }
}
