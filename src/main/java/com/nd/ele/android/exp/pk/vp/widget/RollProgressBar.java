/*
 * Draws a horizontal progress bar as a band: the progress colour on the left and the background
 * colour on the right. While an animated progress change runs, it also draws a thumb bitmap
 * centred on the band's edge. Construction reads colours, max, initial progress, band height and
 * thumb from XML attributes. setThumb rasterises the thumb into an array of frames, each paired
 * with a display time. setProgressAnim drives mProgress linearly and shows the thumb until the
 * animation ends or is cancelled. Each update calls invalidate, and onDraw then draws the band and
 * steps the thumb frames by elapsed time, so the frames only advance while redraws keep coming.
 */
package com.nd.ele.android.exp.pk.vp.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.RectF;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

import com.nd.ele.android.exp.common.utils.ExpLog;
import com.nd.sdp.imapp.fix.Hack;

import com.nd.app.factory.tbdx.R;

@SuppressLint("LongLogTag")
public class RollProgressBar extends View {

    private static final String TAG = "RollProgressBar";
    private static final int DEFAULT_PROGRESS_COLOR = 0xFF00FF00;
    private static final int DEFAULT_BACKGROUND_COLOR = 0xFF888888;
    private static final float DEFAULT_MAX_PROGRESS = 100;
    private static final int DEFAULT_HEIGHT_DP = 35;

    private float mMaxProgress;
    private float mProgress;
    private int mProgressColor;
    private int mBackgroundColor;
    /**
     * Band thickness in pixels; 0 means the band fills the whole view height.
     */
    private int mProgressHeight;
    private Paint mBackgroundPaint;
    private Paint mProgressPaint;
    private Paint mThumbPaint;
    private Drawable mThumbDrawable;
    /**
     * One entry per thumb frame, or null when no usable thumb has been set.
     */
    private ThumbBitmapInfo[] mThumbBitmapInfos;

    private int mWidth;
    private int mHeight;

    /**
     * True only between setProgressAnim and the end or cancel of that animation.
     */
    private boolean mThumbShowing;
    private int mDrawThumbIndex;
    /**
     * Time at which the current thumb frame began; it is kept across animations.
     */
    private long mDrawThumbTime;
    private ValueAnimator mProgressAnimator;

    public RollProgressBar(Context context) {
        this(context, null);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public RollProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RollProgressBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        init(attrs);
    }

    private void init(AttributeSet attrs) {
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.RollProgressBar);
        try {
            // Indices are positions in the RollProgressBar styleable array, so they must match its
            // attribute order.
            mProgressColor = typedArray.getColor(0, DEFAULT_PROGRESS_COLOR);
            mBackgroundColor = typedArray.getColor(1, DEFAULT_BACKGROUND_COLOR);

            mMaxProgress = typedArray.getFloat(5, DEFAULT_MAX_PROGRESS);
            mProgress = typedArray.getFloat(4, 0);

            mProgressHeight = typedArray.getDimensionPixelSize(2, 0);

            Drawable thumb = typedArray.getDrawable(3);
            setThumb(thumb);
            // Only the upper bound is clamped here; negative progress is kept and getProgressRate
            // clamps it to 0 when drawing.
            if (mProgress > mMaxProgress)
                mProgress = mMaxProgress;
        } finally {
            // Recycled in finally, so the typed array is released even if reading or setThumb
            // throws.
            typedArray.recycle();
        }

        mBackgroundPaint = new Paint();
        mBackgroundPaint.setColor(mBackgroundColor);

        mProgressPaint = new Paint();
        mProgressPaint.setColor(mProgressColor);

        mThumbPaint = new Paint();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        ExpLog.d("#onMeasure()", "start");
        int height = 0;

        int heightSpecMode = MeasureSpec.getMode(heightMeasureSpec);
        // Width always takes the spec size whatever its mode; only the height is computed.
        int widthMeasureSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightMeasureSize = MeasureSpec.getSize(heightMeasureSpec);
        // EXACTLY uses the given size; AT_MOST and UNSPECIFIED pick the larger of 35 dp
        // and the thumb's intrinsic width.
        switch (heightSpecMode) {
            case MeasureSpec.EXACTLY:

                height = heightMeasureSize;
                break;
            case MeasureSpec.AT_MOST:
            case MeasureSpec.UNSPECIFIED:
                // For example, at density 2 this is 70 px; a thumb 90 px wide raises the height to
                // 90.
                int defaultHeight = dp2px(DEFAULT_HEIGHT_DP);
                int thumbHeight = getThumbWidth();
                if (thumbHeight > defaultHeight) {
                    height = thumbHeight;
                } else {
                    height = defaultHeight;
                }
                break;
        }
        setMeasuredDimension(widthMeasureSize, height);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        // Drawing reads these; before the first size change both are 0, so nothing visible is
        // drawn.
        mWidth = w;
        mHeight = h;
        ExpLog.d("#onSizeChanged()", "mWidth=" + mWidth + "; mHeight=" + mHeight);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        drawBackgroundAndProgress(canvas);
        // The thumb is drawn after the band so it sits on top of it.
        if (mThumbShowing)
            drawThumb(canvas);
    }

    private void drawBackgroundAndProgress(Canvas canvas) {
        float progressRate = getProgressRate();

        float startY = 0;
        float endY = 0;

        // Centres the band vertically: with mHeight 70 and mProgressHeight 20, span is 25 and the
        // band runs from y 25 to 45.
        float span = (mHeight - mProgressHeight) / 2.0f;
        startY = mProgressHeight > 0 ? span : 0;
        endY = mProgressHeight > 0 ? mHeight - span : mHeight;

        //绘制背景
        RectF rectF = new RectF(progressRate * mWidth, startY, mWidth, endY);
        // With rate 0.3 and width 200, the background covers x 60 to 200 and the progress covers 0
        // to 60.
        canvas.drawRect(rectF, mBackgroundPaint);

        //绘制进度
        rectF = new RectF(0, startY, progressRate * mWidth, endY);
        canvas.drawRect(rectF, mProgressPaint);
    }

    private void drawThumb(Canvas canvas) {
        if (mThumbBitmapInfos == null || mThumbBitmapInfos.length <= 0) {
            ExpLog.w("#drawThumb()", "mThumbBitmapInfos is null or empty");
            return;
        }
        int length = mThumbBitmapInfos.length;
        // Wrapping to 0 past the last frame makes the frames loop.
        if (mDrawThumbIndex >= length) {
            mDrawThumbIndex = 0;
        }
        ThumbBitmapInfo bitmapInfo = mThumbBitmapInfos[mDrawThumbIndex];
        if (bitmapInfo == null) {
            ExpLog.e("#drawThumb()", "thumbBitmapInfo is null, invalid.");
            return;
        }
        // Within the current frame's duration the frame is drawn. Otherwise this pass draws no
        // thumb; it restarts the timer and moves to the next frame for the following redraw. On
        // the very first pass mDrawThumbTime is 0, so the elapsed time exceeds even
        // Integer.MAX_VALUE and the pass only starts the timer.
        if (System.currentTimeMillis() - mDrawThumbTime < bitmapInfo.getDuration()) {
            Bitmap bitmap = bitmapInfo.getBitmap();
            if (bitmap == null) {
                ExpLog.e("#drawThumb()", "thumbBitmap is null, invalid.");
                return;
            }
            float progressRate = getProgressRate();
            // Centres the bitmap on the progress edge, with integer halving: rate 0.5, width 200
            // and thumb width 41 give 100 - 20 = 80. The top is fixed at 0.
            float left = progressRate * mWidth - (getThumbWidth() / 2);
            canvas.drawBitmap(bitmap, left, 0, mThumbPaint);
        } else {
            mDrawThumbTime = System.currentTimeMillis();
            mDrawThumbIndex++;
        }
    }

    public void setProgressAnim(float progress, int duration) {
        if (mProgressAnimator != null) {
            // Cancelling a running animator fires its onAnimationEnd, which clears mThumbShowing;
            // mThumbShowing is set true only after this step, so the new animation keeps the
            // thumb.
            mProgressAnimator.cancel();
        }

        LinearInterpolator interpolator = new LinearInterpolator();
        // Starts from the current mProgress, which may be partway through a cancelled animation;
        // the target is not clamped, but drawing clamps the rate.
        ValueAnimator animator = ValueAnimator.ofFloat(mProgress, progress);
        animator.setInterpolator(interpolator);
        animator.setDuration(duration);

        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Each tick stores the value and redraws, and these redraws are also what advance
                // the thumb frames.
                mProgress = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Runs on both natural end and cancel; invalidate erases the thumb.
                mThumbShowing = false;
                invalidate();
            }
        });
        mThumbShowing = true;
        mProgressAnimator = animator;
        animator.start();
    }

    /**
     * The drawable is rasterised right away, so later changes to it are not seen. A null drawable
     * leaves any earlier frame array in place, while getThumbWidth returns 0.
     */
    public void setThumb(Drawable thumbDrawable) {
        mThumbDrawable = thumbDrawable;
        if (mThumbDrawable != null) {
            mThumbBitmapInfos = drawableToBitmapArray(mThumbDrawable);
        }
    }

    //获取进度百分比 0f - 1f
    private float getProgressRate() {
        float progressRate = 0;
        // With max 0, positive progress gives infinity and is clamped to 1; zero progress gives
        // NaN, which fails both checks and is returned as is.
        progressRate = mProgress / mMaxProgress;
        if (progressRate > 1)
            progressRate = 1;
        else if (progressRate < 0)
            progressRate = 0;
        return progressRate;
    }

    private ThumbBitmapInfo[] drawableToBitmapArray(Drawable drawable) {
        ThumbBitmapInfo[] bitmaps = null;
        if (drawable instanceof AnimationDrawable) {
            AnimationDrawable animationDrawable = (AnimationDrawable) drawable;
            int frames = animationDrawable.getNumberOfFrames();
            // Leaves the result null; drawThumb then logs and returns without drawing.
            if (frames <= 0) {
                ExpLog.e("#drawableToBitmapArray()", "number of frames size<=0 invalid.");
            } else {
                bitmaps = new ThumbBitmapInfo[frames];
                for (int i = 0; i < frames; i++) {
                    Drawable frame = animationDrawable.getFrame(i);
                    // Each frame is rasterised at its own intrinsic size and keeps its own
                    // duration in milliseconds.
                    bitmaps[i] = new ThumbBitmapInfo(drawableToBitmap(frame), animationDrawable.getDuration(i));
                }
            }
        } else {
            // A non-animated drawable gives one frame that is shown for as long as possible, so
            // the thumb stays drawn.
            bitmaps = new ThumbBitmapInfo[]{new ThumbBitmapInfo(drawableToBitmap(drawable), Integer.MAX_VALUE)};
        }
        return bitmaps;
    }

    private int getThumbWidth() {
        // onMeasure uses this as the thumb height, and drawThumb uses it for horizontal centring.
        return mThumbDrawable == null ? 0 : mThumbDrawable.getIntrinsicWidth();
    }

    private Bitmap drawableToBitmap(Drawable drawable) {
        // Bitmap.createBitmap throws for a width or height of 0 or less, so the drawable needs a
        // positive intrinsic size.
        int width = drawable.getIntrinsicWidth();//获取drawable长宽
        int height = drawable.getIntrinsicHeight();

        //获取drawable的颜色格式
        Bitmap.Config config = drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565;
        //建立对应的bitmap
        Bitmap bitmap = Bitmap.createBitmap(width, height, config);
        Canvas canvas = new Canvas(bitmap);
        // Drawable.draw paints into its bounds, so they are set to the full bitmap before drawing;
        // this changes the drawable's own bounds.
        drawable.setBounds(0, 0, width, height);
        drawable.draw(canvas);
        return bitmap;
    }

    private int dp2px(int dp) {
        float density = getContext().getResources().getDisplayMetrics().density;
        // Truncates toward zero: 35 dp at density 2.75 gives 96.25, stored as 96.
        return (int) (dp * density);
    }

    /**
     * Pairs one rasterised thumb frame with the milliseconds it stays visible before drawThumb
     * moves on.
     */
    private class ThumbBitmapInfo {
        private Bitmap bitmap;
        private int duration;

        private ThumbBitmapInfo(Bitmap bitmap) {
            this.bitmap = bitmap;
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        private ThumbBitmapInfo(Bitmap bitmap, int duration) {
            this.bitmap = bitmap;
            this.duration = duration;
        }

        private Bitmap getBitmap() {
            return bitmap;
        }

        private int getDuration() {
            return duration;
        }
    }
}
