/*
 * Draws a loading indicator from three bitmaps: a ring image rotated 10 degrees per frame around
 * the view centre, and a centred background image over which a foreground image is revealed inside
 * a sine-wave clip whose fill level follows the progress. initAttr decodes the images and can
 * start loading at once. onMeasure scales the images on the first pass and rebuilds the wave
 * tables, and onDraw advances both rotation and wave phase on every frame. A
 * RefreshProgressRunnable reposts itself every 60 ms until loading finishes or progress reaches
 * the maximum, and finishLoading hides the view, optionally shrinking and fading it before running
 * a callback. Detaching recycles the images and removes the runnable, and attaching decodes the
 * images again.
 */
package com.nd.sdp.android.common.res.widget;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DrawFilter;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Path;
import android.support.annotation.DrawableRes;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;

import com.nd.app.factory.tbdx.R;
import com.nd.sdp.android.common.res.utils.CommonSkinUtils;
import com.nd.sdp.imapp.fix.Hack;

/**
 * 旋转进度条
 */
public class NdLoading extends View {
    //最大跨度
    private static final float STRETCH_FACTOR_A = 3;
    //Y轴偏移
    private static final int OFFSET_Y = 0;
    // 每帧向右移动的距离
    private static final int TRANSLATE_X_SPEED = 4;
    /**
     * Progress scale; updateProgress always produces percentages, so progress is compared against
     * 100.
     */
    private static final int MAX_PROGRESS = 100;
    /**
     * Delay in milliseconds between frames posted by RefreshProgressRunnable; at 10 degrees per
     * frame the ring turns once in 36 frames, about 2.16 s.
     */
    private static final int INVALIDATE_OFFSET = 60;

    private Bitmap mCircleProgressBitmap;
    private Bitmap mNdBackgroundBitmap;
    private Bitmap mNdForegroundBitmap;
    /**
     * Created by reStartLoading and reused across runs; cleared on detach after its pending
     * callbacks are removed.
     */
    RefreshProgressRunnable refreshProgressRunnable;
    // 波纹周期
    private float mCycleFactorW;
    // 波形的y位置集合
    private float[] mYPositions;
    // 重置波形的y的位置集合
    private float[] mResetYPositions;
    /**
     * Measured view size, used as the ring's rotation pivot and to centre the inner images.
     */
    private int mViewWidth;
    private int mViewHeight;
    //中间区域画布宽高
    private int mCenterCanvasHeight;
    /**
     * Size of the scaled foreground image; also the length of the wave tables and the wrap limit
     * for mWaveXOffset.
     */
    private int mCenterCanvasWidth;
    /**
     * Offsets that centre the inner images inside the ring, computed in onMeasure.
     */
    private int mXCanvasTranslate = 0;
    private int mYCanvasTranslate = 0;
    //缩放比例
    private float mScale;
    //进度
    private int mProgress = 0;
    private int mMax = MAX_PROGRESS;
    //水高
    private int mWaterHeight;
    /**
     * 波形偏移量
     */
    private int mWaveXOffset;
    /**
     * 波纹偏移量速度，大于零 *
     */
    private int mWaveXOffsetSpeed;
    //圆弧进度条图片
    private int mCircleProgressResId = R.drawable.general_loading_nd_circle;
    //背景
    private int mNdBackgroundResId = R.drawable.general_loading_nd_surface;
    //内容
    private int mNdForegroundResId = R.drawable.general_loading_nd_content;
    //绘制过滤器
    private DrawFilter mDrawFilter;
    private Paint mPaint;
    //当前圆弧进度条旋转的角度
    private float mRotateDegrees = 0;
    /**
     * Run after the end animation finishes; finishLoading overwrites it, so only the latest
     * callback is kept.
     */
    private AnimEndCommand mAnimEndCommand;
    /**
     * Set after the first measure so the images are scaled only once.
     */
    private boolean mIsInit;
    //刷新进度
    private int mProgressUpdateOffset = 5;
    /**
     * True means no refresh loop is active: it starts true so the first startLoading runs, init
     * clears it, and finishLoading or the runnable set it again.
     */
    private boolean mIsLoadingFinish = true;


    public NdLoading(Context context) {
        // Delegates through the longer constructors with a null AttributeSet, so every image and
        // option keeps its default.
        this(context, null);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public NdLoading(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NdLoading(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // All constructors end here, so images are decoded and the paint exists before the first
        // measure.
        initAttr(context, attrs, defStyleAttr);
    }

    /**
     * 继续上次遗留的y点开始画
     */
    private void calculatePositionY() {
        // Rotates the wave table left by mWaveXOffset into mResetYPositions: with length 5 and
        // offset 2 the result is y2, y3, y4, y0, y1. The offset must stay within 0..length-1,
        // which the wrap in calculateWave keeps.
        int step = mYPositions.length - mWaveXOffset;
        System.arraycopy(mYPositions, mWaveXOffset, mResetYPositions, 0, step);
        System.arraycopy(mYPositions, 0, mResetYPositions, step, mWaveXOffset);
    }

    private Path calculateWave() {
        float stopY = 0;
        calculatePositionY();
        float totalXHeight = mCenterCanvasWidth;
        // Fill level in pixels plus the wave amplitude; the integer part is computed first, so a
        // 100 px area at progress 50 gives 100*50/100 = 50, plus 3, which is 53.
        mWaterHeight = (int) ((mCenterCanvasHeight * mProgress) / mMax + STRETCH_FACTOR_A);
        Path path = new Path();
        for (int i = 0; i < totalXHeight; i++) {
            // Canvas y grows downward, so each point is the area height minus the fill minus the
            // sine sample: with height 100, fill 53 and a sample of 3, the point lands at y = 44.
            float top = mCenterCanvasHeight - mResetYPositions[i] - mWaterHeight;
            if (i == 0) {
                path.moveTo(i, top);
                stopY = top;
            } else {
                path.lineTo(i, top);
            }
        }
        //移动到右下角
        path.lineTo(totalXHeight, mCenterCanvasHeight);
        //移动到左下角
        path.lineTo(0, mCenterCanvasHeight);
        // Returning to the first wave point closes a region covering everything below the wave,
        // which becomes the clip for the foreground image.
        path.lineTo(0, stopY);
        // 重新定义X轴偏移量 偏移量递增 波形看起来就像是移动起来了
        mWaveXOffset += mWaveXOffsetSpeed;
        //如果已经移动了一个宽度则重置
        if (mWaveXOffset >= mCenterCanvasWidth) {
            // Wrapping at the width keeps the offset a valid start index for calculatePositionY;
            // with a width of 90 and speed 4 it runs 0, 4, ..., 88, then back to 0.
            mWaveXOffset = 0;
        }

        return path;
    }

    private void init() {
        // Resets the state of one loading run; clearing mIsLoadingFinish lets
        // RefreshProgressRunnable keep reposting itself.
        mProgress = 0;
        mWaterHeight = 0;
        mWaveXOffset = 0;
        mRotateDegrees = 0;
        mIsLoadingFinish = false;
    }

    private void initAttr(Context context, AttributeSet attrs, int defStyleAttr) {
        final TypedArray a =
                context.obtainStyledAttributes(attrs, R.styleable.NdLoading, defStyleAttr, 0);
        Resources resources = getResources();
        boolean autoStart = false;
        // Only attributes actually set appear in the index list, so unset images stay null here
        // and initView decodes them from the default ids.
        int indexCount = a.getIndexCount();
        if (indexCount > 0) {
            for (int i = 0; i < indexCount; i++) {
                int attr = a.getIndex(i);
                // 属性索引：0 圆弧图片，1 背景图片，2 内容图片，3 自动开始
                if (attr == 0) {
                    mCircleProgressResId =
                            a.getResourceId(attr, R.drawable.general_loading_nd_circle);
                    mCircleProgressBitmap =
                            CommonSkinUtils.decodeResource(resources, mCircleProgressResId);
                } else if (attr == 1) {
                    mNdBackgroundResId =
                            a.getResourceId(attr, R.drawable.general_loading_nd_surface);
                    mNdBackgroundBitmap =
                            CommonSkinUtils.decodeResource(resources, mNdBackgroundResId);
                } else if (attr == 2) {
                    mNdForegroundResId =
                            a.getResourceId(attr, R.drawable.general_loading_nd_content);
                    mNdForegroundBitmap =
                            CommonSkinUtils.decodeResource(resources, mNdForegroundResId);
                }

                // Checked apart from the image chain; when true, startLoading runs only after
                // initView, so the images already exist.
                if (attr == 3) {
                    autoStart = a.getBoolean(attr, false);
                }
            }
        }
        a.recycle();
        initView();
        if (autoStart) {
            startLoading();
        }
    }

    private void initView() {
        Resources resources = getResources();
        // Only images that are still null are decoded, so images already set by initAttr or
        // setLoadingImage are kept.
        if (mCircleProgressBitmap == null) {
            mCircleProgressBitmap =
                    CommonSkinUtils.decodeResource(resources, mCircleProgressResId);
        }
        if (mNdBackgroundBitmap == null) {
            mNdBackgroundBitmap =
                    CommonSkinUtils.decodeResource(resources, mNdBackgroundResId);
        }
        if (mNdForegroundBitmap == null) {
            mNdForegroundBitmap =
                    CommonSkinUtils.decodeResource(resources, mNdForegroundResId);
        }
        mPaint = new Paint();
        // 去除画笔锯齿
        mPaint.setAntiAlias(true);
        // 设置风格为实线
        mPaint.setStyle(Paint.Style.FILL);
        // 设置画笔颜色为绿色
        mPaint.setColor(Color.GREEN);
        // Applied in onDraw to turn on antialiasing and bitmap filtering, which smooths the
        // rotated and scaled bitmaps.
        mDrawFilter = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    }

    private void initWave() {
        // 初始化宽度 第几个x偏移量的y轴坐标
        mYPositions = new float[mCenterCanvasWidth];
        // Rebuilt on each measure so both tables match the current inner width.
        mResetYPositions = new float[mCenterCanvasWidth];
        // 将周期定为中间区域宽度
        mCycleFactorW = (float) (2 * Math.PI / mCenterCanvasWidth);
        // One full sine period spans the width with amplitude 3: for width 200 the sample at i =
        // 50 is 3*sin(pi/2) = 3, and at i = 100 it is 0.
        for (int i = 0; i < mCenterCanvasWidth; i++) {
            mYPositions[i] =
                    (float) (STRETCH_FACTOR_A * Math.sin(mCycleFactorW * i) + OFFSET_Y);
        }
        mWaveXOffsetSpeed = TRANSLATE_X_SPEED;
    }

    private void startEndAnim() {
        // Shrinks toward the centre while fading out over 500 ms; passing false gives each
        // animation its own interpolator.
        AnimationSet animationSet = new AnimationSet(false);
        ScaleAnimation scaleAnimation =
                new ScaleAnimation(1, 0, 1, 0, Animation.RELATIVE_TO_SELF, 0.5f,
                        Animation.RELATIVE_TO_SELF,
                        0.5f);
        scaleAnimation.setDuration(500);
        animationSet.addAnimation(scaleAnimation);
        AlphaAnimation alphaAnimation = new AlphaAnimation(1, 0);
        alphaAnimation.setDuration(500);
        animationSet.addAnimation(alphaAnimation);

        startAnimation(animationSet);
        animationSet.setAnimationListener(new Animation.AnimationListener() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // When the animation ends the view is hidden and the stored callback, if any,
                // runs.
                setVisibility(GONE);
                if (mAnimEndCommand != null) {
                    mAnimEndCommand.execute();
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    public void finishLoading(boolean needAnim, AnimEndCommand execute) {
        // Marks loading finished so the refresh loop stops at its next run; the callback runs only
        // after the end animation, not when the view is hidden at once.
        mIsLoadingFinish = true;
        mAnimEndCommand = execute;
        if (needAnim) {
            startEndAnim();
        } else {
            setVisibility(GONE);
        }
    }

    public boolean isLoadingFinish() {
        return mIsLoadingFinish;
    }

    @Override
    protected void onAttachedToWindow() {
        // Detaching recycles and nulls the images, so reattaching decodes them again from the
        // stored ids.
        if (mCircleProgressBitmap == null
                || mNdBackgroundBitmap == null
                || mNdForegroundBitmap == null) {
            initView();
        }
        super.onAttachedToWindow();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Recycled images must not be drawn again; setting them to null is what lets
        // onAttachedToWindow detect and reload them.
        if (mCircleProgressBitmap != null) {
            mCircleProgressBitmap.recycle();
            mCircleProgressBitmap = null;
        }

        if (mNdBackgroundBitmap != null) {
            mNdBackgroundBitmap.recycle();
            mNdBackgroundBitmap = null;
        }

        if (mNdForegroundBitmap != null) {
            mNdForegroundBitmap.recycle();
            mNdForegroundBitmap = null;
        }
        // Removing pending callbacks stops the frame loop while the view is detached.
        if (refreshProgressRunnable != null) {
            removeCallbacks(refreshProgressRunnable);
            refreshProgressRunnable = null;
        }
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Any exception thrown while drawing is printed, and the rest of that frame is skipped.
        try {
            canvas.setDrawFilter(mDrawFilter);
            canvas.translate(getPaddingLeft(), getPaddingRight());
            canvas.save();
            // The ring turns about the view centre by the current angle, which advances 10 degrees
            // per drawn frame and wraps after 350, since 350 + 10 = 360 exceeds 359.
            canvas.rotate(mRotateDegrees, mViewWidth / 2, mViewHeight / 2);
            mRotateDegrees += 10;
            if (mRotateDegrees > 359) {
                mRotateDegrees = 0;
            }
            canvas.drawBitmap(mCircleProgressBitmap, 0, 0, mPaint);
            // Restoring drops the rotation so the inner images stay upright; the next translate
            // centres them by the offsets from onMeasure.
            canvas.restore();
            canvas.translate(mXCanvasTranslate, mYCanvasTranslate);
            canvas.drawBitmap(mNdBackgroundBitmap, 0, 0, mPaint);

            //只在裁剪区域内绘制
            canvas.save();
            // The foreground shows only below the wave path, so more of it appears as progress
            // rises; calculateWave also advances the wave phase, so each draw moves the wave.
            canvas.clipPath(calculateWave());
            //画出图片
            canvas.drawBitmap(mNdForegroundBitmap, 0, 0, mPaint);

            canvas.restore();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // With a wrap_content width, the width becomes exactly the ring image width plus
        // horizontal padding; the layout params and the ring image must be non-null here.
        if (getLayoutParams().width == ViewGroup.LayoutParams.WRAP_CONTENT) {
            widthMeasureSpec = MeasureSpec.makeMeasureSpec(
                    mCircleProgressBitmap.getWidth() + getPaddingLeft() + getPaddingRight(),
                    MeasureSpec.EXACTLY);
        }

        // The width spec is passed for both dimensions, so the measured height follows the width
        // spec.
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);
        mViewWidth = getMeasuredWidth();
        mViewHeight = getMeasuredHeight();
        // Scale from ring image to view: a 100 px ring measured at 150 px gives 1.5, so a 60x40
        // foreground becomes a 90x60 inner area, offset (150-90)/2 = 30 horizontally and
        // (height-60)/2 vertically.
        mScale = ((float) getMeasuredWidth()) / mCircleProgressBitmap.getWidth();
        mCenterCanvasWidth = (int) ((float) mNdForegroundBitmap.getWidth() * mScale);
        mCenterCanvasHeight = (int) ((float) mNdForegroundBitmap.getHeight() * mScale);

        mXCanvasTranslate = (mViewWidth - mCenterCanvasWidth) / 2;
        mYCanvasTranslate = (mViewHeight - mCenterCanvasHeight) / 2;

        if (!mIsInit) {
            // Each image is replaced by a scaled copy and the old bitmap is recycled; the ring is
            // scaled to the view size, and the two inner images to the inner area.
            if (mScale != 1) {
                Bitmap tempCircleBitmap = mCircleProgressBitmap;
                mCircleProgressBitmap = Bitmap.createScaledBitmap(
                        tempCircleBitmap, mViewWidth, mViewHeight, true);
                tempCircleBitmap.recycle();

                Bitmap tempForegroundBitmap = mNdForegroundBitmap;
                mNdForegroundBitmap = Bitmap.createScaledBitmap(
                        mNdForegroundBitmap, mCenterCanvasWidth, mCenterCanvasHeight, true);
                tempForegroundBitmap.recycle();

                Bitmap tempBackgroundBitmap = mNdBackgroundBitmap;
                mNdBackgroundBitmap = Bitmap.createScaledBitmap(
                        mNdBackgroundBitmap, mCenterCanvasWidth, mCenterCanvasHeight, true);
                tempBackgroundBitmap.recycle();
            }
            mIsInit = true;
        }

        // Runs on every measure so the wave tables follow the current inner width.
        initWave();
    }

    public void reStartLoading() {
        // Shows the view again after finishLoading hid it, resets progress and rotation, and then
        // posts the frame loop with the one reused runnable.
        setVisibility(VISIBLE);
        init();
        if (refreshProgressRunnable == null) {
            refreshProgressRunnable = new RefreshProgressRunnable();
        }
        post(refreshProgressRunnable);
    }

    public void setLoadingImage(
            @DrawableRes int circleResId,
            @DrawableRes int backgroundResId,
            @DrawableRes int foregroundResId) {

        Resources resources = getResources();
        try {
            // A 0 id keeps the current image id, so callers can replace only some images; each
            // image is decoded in its own try block.
            mCircleProgressResId = circleResId == 0 ? mCircleProgressResId : circleResId;
            mCircleProgressBitmap =
                    CommonSkinUtils.decodeResource(resources, mCircleProgressResId);
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }
        try {
            mNdBackgroundResId = backgroundResId == 0 ? mNdBackgroundResId : backgroundResId;
            mNdBackgroundBitmap =
                    CommonSkinUtils.decodeResource(resources, mNdBackgroundResId);
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }
        try {
            mNdForegroundResId = foregroundResId == 0 ? mNdForegroundResId : foregroundResId;
            mNdForegroundBitmap =
                    CommonSkinUtils.decodeResource(resources, mNdForegroundResId);
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }

        // initView decodes only images still null, so here it mostly recreates the paint and the
        // draw filter.
        initView();
    }

    public void startLoading() {
        // Ignored while a run is active, so repeated calls do not start extra frame loops.
        if (mIsLoadingFinish) {
            reStartLoading();
        }

    }

    public void updateProgress(long current, long totalSize) {
        // Converts to a percentage with float division: 30 of 120 gives 25. A totalSize of 0
        // yields NaN or an infinity, which the cast turns into 0 or an extreme int; negative
        // results are clamped to 0 below.
        int progress = (int) (((float) current / totalSize) * 100);
        //进度增加时刷新
        if (progress > mProgress) {
            // Only rising progress forces a redraw; postInvalidate may be called from any thread.
            postInvalidate();

        }
        // Values above 100 are stored as they are; the refresh loop ends once progress reaches
        // mMax.
        mProgress = progress;
        if (mProgress < 0) {
            mProgress = 0;
        }
    }

    private class RefreshProgressRunnable implements Runnable {
        private RefreshProgressRunnable() {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        @Override
        public void run() {
            synchronized (NdLoading.this) {

                invalidate();

                // Reposts itself every 60 ms while loading is active and progress is below mMax;
                // otherwise it marks loading finished, which ends the loop and lets startLoading
                // begin a new run.
                if (!mIsLoadingFinish && mProgress < mMax) {
                    postDelayed(this, INVALIDATE_OFFSET);
                } else {
                    mIsLoadingFinish = true;
                }
            }
        }
    }

    /**
     * Callback given to finishLoading and run once the end animation has finished.
     */
    public interface AnimEndCommand {
        void execute();
    }
}
