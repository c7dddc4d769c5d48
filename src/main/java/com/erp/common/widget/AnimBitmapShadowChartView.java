/*
 * Draws an animated line chart whose area under the line is filled with a bitmap through a
 * BitmapShader. setDatas stores the arrays and, once the view has a size, initSize derives
 * margins, row heights and label offsets; startAnim posts to a Handler that starts an AnimThread.
 * That thread moves mDrawStepNum and a pixel offset along the current segment, recomputing the
 * segment's line equation at each new point, and calls postInvalidate. onDraw reads those same
 * fields to draw labels, finished segments, the growing partial segment, the shadow and the
 * points. X data are 1-based positions into the label array, not pixel values.
 */
package com.erp.common.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;

import com.nd.android.cloudoffice.utils.DensityUtil;

public class AnimBitmapShadowChartView extends View {

    /**
     * Y values, in the same units as mStanderCateValues; getY scales them by mYUnit.
     */
    private float[] mYDatas;
    /**
     * Each entry is a 1-based index into mXDataStrs; getX reads mXDataStrs[xData - 1].
     */
    private int[] mXDatas;
    private String[] mXDataStrs;
    private float mXUnit, mYUnit;
    private String[] mYCateNames;
    /**
     * Only the largest of these values is used, to set how much one category row is worth.
     */
    private float[] mStanderCateValues;
    private Bitmap mBitmapBg;
    private Drawable mPointIcon;
    private AnimThread mAnimThead;
    private Paint mPaint;
    /**
     * Pixel height of each y value above the bottom margin, filled in initSize.
     */
    private float[] mItemsHeights;
    private int mPointColor;
    private int mX_AxisColor;
    private int mY_AxisColor;
    private int mX_DataColor;
    private int mY_DataColor;
    private int mLineColor;
    private int mX_DataSize;
    private int mY_DataSize;

    private String mXName;

    /**
     * mXMargin is the equal gap between x labels; mYUnitHeight is the pixel height of one category
     * row.
     */
    private int mXMargin, mYUnitHeight;
    private int mTopMargin, mBottomMargin, mLeftMargin;

    private int mWidth;
    private int mHeight;
    /**
     * mDrawStepNum is the index of the point where the segment being animated starts; mDrawSteps
     * is the segment count, one less than the point count.
     */
    private int mDrawStepNum;
    private int mDrawSteps;
    private final int DEFAULT_ANIMTIME = 3000;
    private int mAnimTime = DEFAULT_ANIMTIME;

    /**
     * Slope and intercept of the current segment in screen pixels, set by setLinearFunction.
     */
    private float mLinearK = 0f;
    private float mLinearB = 0f;
    /**
     * Set when both ends of the segment share an x, where a slope cannot be computed.
     */
    private boolean mIsLineParalleltoY = false;
    /**
     * Pixels already travelled along the current segment, in x or, for a vertical segment, in y.
     */
    private int mXOffset = 0;
    private int mYOffset = 0;
    private int mXUnitNum;
    private int mYUnitNum;
    /**
     * For each label index, the summed width of all labels before it, so labels never overlap.
     */
    private int[] totalStrLength;

    /**
     * True while an AnimThread is stepping; the start Handler waits for it to fall back to false.
     */
    private boolean isAnimStart = false;
    private boolean mNeedDrawLines = true;
    private boolean mNeedDrawPoint = true;
    private boolean mIsLowSDK;
    /**
     * Segments per shadow piece when mIsLowSDK is set.
     */
    private final int maxTopLinesForLowApi = 2;

    public AnimBitmapShadowChartView(Context context, AttributeSet attrs) {
        super(context, attrs);

        mLeftMargin = 0;
        mPointColor = Color.BLUE;

        mXUnitNum = 5;
        mYUnitNum = 5;
        mX_AxisColor = Color.GREEN;
        mY_AxisColor = Color.YELLOW;
        mX_DataColor = Color.CYAN;
        mY_DataColor = Color.CYAN;
        mLineColor = Color.YELLOW;
        mX_DataSize = 16;
        mY_DataSize = 16;
        mDrawStepNum = 0;
        mDrawSteps = 0;

        // API levels up to GINGERBREAD_MR1 take the piecewise shadow path.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD_MR1) {
            mIsLowSDK = false;
        } else {
            mIsLowSDK = true;
        }

        init();
    }

    /**
     * The shader has no local matrix, so the bitmap is anchored at the view's top-left and CLAMP
     * repeats its edge pixels beyond its size; only the part inside the shadow path shows.
     */
    public void setmBitmapBg(Bitmap mBitmapBg) {
        this.mBitmapBg = mBitmapBg;
        bgShadowpaint = new Paint();
        BitmapShader mShader = new BitmapShader(mBitmapBg, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        bgShadowpaint.setShader(mShader);
        invalidate();
    }

    public void setmNeedDrawPoint(boolean mNeedDrawPoint) {
        this.mNeedDrawPoint = mNeedDrawPoint;
    }

    private void init() {
        mPaint = new Paint();
        mPaint.setAntiAlias(false);
        mPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        mPaint.setTypeface(Typeface.create("宋体", Typeface.NORMAL));
        mPaint.setStrokeWidth(3);
    }

    // The size is read whenever layout changes it, before the next frame is drawn. If data is
    // already set, it sizes the chart here.
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        mWidth = w;
        // Keeps the x-label baseline, which is drawn at mHeight, 3 pixels above the bottom edge.
        mHeight = h - 3;
        if (mXDatas != null && mYDatas != null) {
            initSize();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mXDatas == null || mYDatas == null || mWidth == 0 || mHeight == 0) {
            return;
        }
        mPaint.setColor(mY_AxisColor);
        // A stroke width of 0 draws hairlines, whatever the density.
        mPaint.setStrokeWidth(0);
        drawXdatas(canvas);// 绘制X轴数据
        drawYdatas(canvas);// 绘制Y轴数据

        if (mNeedDrawLines) {
            drawLines(canvas);// 绘制连接线
        }
        if (mIsLowSDK) {
            drawShadowsForLowApi(canvas, 0);
        } else {
            drawShadows(canvas);// 绘制阴影
        }

        if (mNeedDrawPoint) {
            drawPoints(canvas);
        }
    }

    private Paint bgShadowpaint;

    /**
     * Builds one closed polygon: from the baseline under the first point, through every point
     * reached so far, to the tip of the partial segment, then straight down to the baseline.
     */
    private void drawShadows(Canvas canvas) {
        if (mBitmapBg != null) {
            Path path = new Path();
            path.moveTo(getX(mXDatas[0]), mHeight - mBottomMargin);
            for (int i = 0; i < mXDatas.length; i++) {
                if (i <= mDrawStepNum) {
                    path.lineTo(getX(mXDatas[i]), getY(mYDatas[i]));
                }
            }
            if (mDrawStepNum < mXDatas.length && mDrawStepNum < mYDatas.length) {
                float x = getX(mXDatas[mDrawStepNum]);
                float y = getY(mYDatas[mDrawStepNum]);

                if (!mIsLineParalleltoY) {
                    // The tip lies on the current segment's line, mXOffset pixels right of the
                    // last reached point.
                    path.lineTo(mXOffset + x, getYFromLinearFunction(mXOffset + x));
                    path.lineTo(mXOffset + x, mHeight - mBottomMargin);
                } else {
                    path.lineTo(x, mYOffset + y);
                    path.lineTo(x, mHeight - mBottomMargin);
                }

            }
            path.close();
            canvas.drawPath(path, bgShadowpaint);
        }
    }

    // Draws the shadow as several small paths of at most maxTopLinesForLowApi segments each
    private void drawShadowsForLowApi(Canvas canvas, int startPos) {
        if (mBitmapBg != null) {
            Path path = new Path();
            if (mDrawStepNum - startPos > maxTopLinesForLowApi) {
                path.moveTo(getX(mXDatas[startPos]), mHeight - mBottomMargin);
                for (int i = startPos; i < mXDatas.length; i++) {
                    if (i <= startPos + maxTopLinesForLowApi) {
                        path.lineTo(getX(mXDatas[i]), getY(mYDatas[i]));
                    }
                }
                // The piece closes at the baseline under its last point, which is the next call's
                // start.
                float x = getX(mXDatas[startPos + maxTopLinesForLowApi]);
                path.lineTo(x, mHeight - mBottomMargin);
                path.close();
                canvas.drawPath(path, bgShadowpaint);
                drawShadowsForLowApi(canvas, startPos + maxTopLinesForLowApi);
            } else {
                path.moveTo(getX(mXDatas[startPos]), mHeight - mBottomMargin);
                for (int i = startPos; i < mXDatas.length; i++) {
                    if (i <= mDrawStepNum) {
                        path.lineTo(getX(mXDatas[i]), getY(mYDatas[i]));
                    }
                }
                float x = getX(mXDatas[mDrawStepNum]);
                float y = getY(mYDatas[mDrawStepNum]);
                if (!mIsLineParalleltoY) {
                    path.lineTo(mXOffset + x, getYFromLinearFunction(mXOffset + x));
                    path.lineTo(mXOffset + x, mHeight - mBottomMargin);
                } else {
                    path.lineTo(x, mYOffset + y);
                    path.lineTo(x, mHeight - mBottomMargin);
                }
                path.close();
                canvas.drawPath(path, bgShadowpaint);
            }

        }
    }

    /**
     * Draws the segments from point i to i + 1 for every i below mDrawStepNum, then the partial
     * segment from point mDrawStepNum.
     */
    private void drawLines(Canvas canvas) {
        mPaint.setColor(mLineColor);
        mPaint.setStrokeWidth(3);
        for (int i = 0; i < mXDatas.length - 1; i++) {
            if (i < mDrawStepNum) {
                canvas.drawLine(getX(mXDatas[i]), getY(mYDatas[i]), getX(mXDatas[i + 1]), getY(mYDatas[i + 1]), mPaint);
            }
        }
        // mDrawStepNum never passes the last index, so these reads stay in range after the
        // animation ends.
        float x = getX(mXDatas[mDrawStepNum]);
        float y = getY(mYDatas[mDrawStepNum]);
        // The partial segment is drawn only while the thread runs; once it stops, only finished
        // segments remain.
        if (isAnimStart) {
            if (!mIsLineParalleltoY) {
                canvas.drawLine(x, y, x + mXOffset, getYFromLinearFunction(mXOffset + x), mPaint);
            } else {
                canvas.drawLine(x, y, x, y + mYOffset, mPaint);
            }
        }
    }

    private void drawPoints(Canvas canvas) {
        mPaint.setColor(mPointColor);
        mPaint.setStrokeWidth(5);
        for (int i = 0; i < mXDatas.length; i++) {
            // The icon is centred on the point using its intrinsic size; without one, a 5-pixel
            // point is drawn instead.
            if (mPointIcon != null) {
                mPointIcon.setBounds((int) getX(mXDatas[i]) - mPointIcon.getIntrinsicWidth() / 2,
                        (int) getY(mYDatas[i]) - mPointIcon.getIntrinsicHeight() / 2,
                        (int) getX(mXDatas[i]) + mPointIcon.getIntrinsicWidth() / 2,
                        (int) getY(mYDatas[i]) + mPointIcon.getIntrinsicHeight() / 2);
                mPointIcon.draw(canvas);
            } else {
                canvas.drawPoint(getX(mXDatas[i]), getY(mYDatas[i]), mPaint);
            }
        }
    }

    /**
     * Example: from (10, 100) to (30, 60), k = -40 / 20 = -2 and b = 60 - (-2 × 30) = 120, so x =
     * 20 gives y = 80. The vertical case leaves k and b unchanged and only sets the flag.
     */
    private void setLinearFunction(float startX, float statY, float stopX, float stopY) {
        mIsLineParalleltoY = false;
        if (stopX == startX) {
            mIsLineParalleltoY = true;
        } else {
            mLinearK = (stopY - statY) / (stopX - startX);
            mLinearB = stopY - mLinearK * stopX;
        }
    }

    public void setmXName(String mXName) {
        this.mXName = mXName;
        invalidate();
    }

    private float getYFromLinearFunction(float mXcoordinate) {
        return mLinearK * mXcoordinate + mLinearB;
    }

    private void drawXdatas(Canvas canvas) {
        mPaint.setStrokeWidth(0);
        mPaint.setColor(mX_DataColor);
        mPaint.setTextSize(DensityUtil.sp2px(getContext(), mX_DataSize));
        Rect bounds = new Rect();
        if (mXName != null) {
            mPaint.getTextBounds(mXName, 0, mXName.length(), bounds);
            // The axis name ends at mLeftMargin, to the left of the first label.
            canvas.drawText(mXName, mLeftMargin - bounds.width(), mHeight, mPaint);
        }

        // Each label's left edge is mLeftMargin + i gaps + widths of earlier labels; getX adds
        // half the label width to reach its centre.
        for (int i = 1; i <= mXUnitNum; i++) {
            canvas.drawText(mXDataStrs[i - 1], mLeftMargin + mXMargin * i + totalStrLength[i - 1], mHeight, mPaint);
        }
    }

    private void drawYdatas(Canvas canvas) {
        mPaint.setStrokeWidth(0);
        mPaint.setColor(mY_DataColor);
        mPaint.setTextSize(DensityUtil.sp2px(getContext(), mY_DataSize));
        Rect bounds = new Rect();
        // Each category name is right-aligned 5 pixels left of mLeftMargin and vertically centred
        // on row i, counted up from the bottom margin.
        for (int i = 1; i <= mYUnitNum; i++) {
            mPaint.getTextBounds(mYCateNames[i - 1], 0, mYCateNames[i - 1].length(), bounds);
            canvas.drawText(mYCateNames[i - 1], mLeftMargin - bounds.width() - 5, mHeight - mBottomMargin - mYUnitHeight * i
                    + bounds.height() / 2, mPaint);
        }
    }

    private void drawYItemDatas(Canvas canvas) {
        mPaint.setColor(mY_DataColor);
        mPaint.setTextSize(mY_DataSize);
        Rect bounds = new Rect();
        Rect xDataBounds = new Rect();
        for (int i = 0; i < mYDatas.length; i++) {
            mPaint.getTextBounds("" + mYDatas[i], 0, ("" + mYDatas[i]).length(), bounds);
            mPaint.getTextBounds(mXDataStrs[i], 0, mXDataStrs[i].length(), xDataBounds);
            canvas.drawText("" + mYDatas[i], mLeftMargin + mXDatas[i] * mXMargin + xDataBounds.width() / 2
                            + totalStrLength[i] - bounds.width(), mHeight - mBottomMargin - mItemsHeights[i] - 5,
                    mPaint);
        }
    }

    /**
     * Example: for xData 2 with mLeftMargin 60, mXMargin 40, first label width 30 and second 20,
     * the result is 60 + 80 + 10 + 30 = 180, the centre of the second label.
     */
    private float getX(int xData) {
        Rect bounds = new Rect();
        mPaint.getTextBounds(mXDataStrs[xData - 1], 0, mXDataStrs[xData - 1].length(), bounds);
        return mLeftMargin + mXMargin * (xData) + bounds.width() / 2 + totalStrLength[xData - 1];
    }

    /**
     * Example: mHeight 400, mBottomMargin 20, mYUnitHeight 70, mYUnit 20 and yData 50 give 400 -
     * 20 - 175 = 205.
     */
    private float getY(float yData) {
        return mHeight - mBottomMargin - mYUnitHeight * yData / mYUnit;
    }

    /**
     * Needs data and a size; called from setDatas or onSizeChanged, whichever comes second.
     */
    private void initSize() {
        float max_x = 0, max_y = 0;
        for (int i = 0; i < mXDatas.length; i++) {
            max_x = Math.max(max_x, mXDatas[i]);
        }
        mXUnit = max_x / mXUnitNum;

        for (int i = 0; i < mStanderCateValues.length; i++) {
            max_y = Math.max(max_y, mStanderCateValues[i]);
        }
        // Example: largest standard value 100 and 5 category names give 20 per row.
        mYUnit = max_y / mYUnitNum;

        mPaint.setTextSize(DensityUtil.sp2px(getContext(), mX_DataSize));
        Rect bounds = new Rect();
        mPaint.getTextBounds("" + mXDatas[0], 0, ("" + mXDatas[0]).length(), bounds);
        // Bottom margin is the height of the first x value's text plus 5 pixels.
        mBottomMargin = bounds.height() + 5;

        mPaint.setTextSize(DensityUtil.sp2px(getContext(), mY_DataSize));
        mPaint.getTextBounds(mYCateNames[0], 0, mYCateNames[0].length(), bounds);
        // Left margin is 1.5 times the width of the first category name, measured at the y text
        // size.
        mLeftMargin = bounds.width() * 3 / 2;
        mTopMargin = bounds.height() / 2;
        // TODO 判断x数据的 宽度 总和是否大于可见区域宽度

        mXMargin = getXMargin();
        // Example: height 400, bottom margin 20 and top margin 10 with 5 rows give 74 pixels per
        // row, truncated.
        mYUnitHeight = (mHeight - mBottomMargin - mTopMargin) / mYUnitNum;

        for (int i = 0; i < mItemsHeights.length; i++) {
            mItemsHeights[i] = mYDatas[i] * mYUnitHeight / mYUnit;
        }

        // Example: label widths 30, 40, 50 give offsets 0, 30, 70.
        int curTotalStarLength = 0;
        for (int i = 0; i < totalStrLength.length; i++) {
            totalStrLength[i] = curTotalStarLength;
            mPaint.getTextBounds(mXDataStrs[i], 0, mXDataStrs[i].length(), bounds);
            curTotalStarLength += bounds.width();
        }

    }

    /**
     * The arrays are kept by reference. Joining blocks the calling thread until the old AnimThread
     * leaves its loop, at most one sleep later.
     */
    public void setDatas(int[] xDatas, float[] yDatas, String[] cateNames, float[] standerValues, String[] xDataStrs)
            throws Exception {
        if (xDatas.length != yDatas.length) {
            throw new Exception("yCoordinates' size must be equal with xCoordinates' size");
        }
        if (mAnimThead != null) {
            mAnimThead.cancelAnim();
            mAnimThead.join();
        }
        mDrawStepNum = 0;
        mXDatas = xDatas;
        mYDatas = yDatas;
        mXDataStrs = xDataStrs;
        mItemsHeights = new float[mYDatas.length];
        mStanderCateValues = standerValues;
        mYCateNames = cateNames;
        // With a single point there are no segments, and the thread loop never runs.
        mDrawSteps = mXDatas.length - 1;

        mXUnitNum = mXDatas.length;
        // One row per category name; the names are drawn from the bottom row up.
        mYUnitNum = mYCateNames.length;

        totalStrLength = new int[xDataStrs.length];
        // If the view has no size yet, sizing is left to onSizeChanged.
        if (mWidth != 0 && mHeight != 0) {
            initSize();
        }
        startAnim();
    }

    public void setPointDrawable(Drawable pointDrawable) {
        mPointIcon = pointDrawable;
        invalidate();
    }

    /**
     * Splits the width left after the margin and all label widths evenly among the labels.
     * Example: width 600, margin 60, label widths totalling 240 and 5 labels give 300 / 5 = 60,
     * with integer division.
     */
    public int getXMargin() {
        int result = mWidth - mLeftMargin;
        Rect bounds = new Rect();
        for (int i = 0; i < mXDataStrs.length; i++) {
            mPaint.getTextBounds(mXDataStrs[i], 0, mXDataStrs[i].length(), bounds);
            result -= bounds.width();
        }
        return result / mXDataStrs.length;
    }

    private class AnimThread extends Thread {

        /**
         * Volatile, because it is written from the caller's thread and read by this one.
         */
        private volatile boolean needCancel = false;

        public void cancelAnim() {
            needCancel = true;
        }

        @Override
        public void run() {
            // Runs until the last segment is reached or a cancel is requested.
            while (mDrawStepNum < mDrawSteps && mDrawSteps > 0 && !needCancel) {

                // Waits in 200 ms steps until layout gives the view a size.
                if (mWidth == 0 || mHeight == 0) {
                    try {
                        Thread.sleep(200);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                } else {

                    // The first segment's equation is set once; later ones are set as each point
                    // is reached.
                    if (mDrawStepNum == 0 && !isAnimStart) {
                        setLinearFunction(
                                getX(mXDatas[0]),
                                getY(mYDatas[0]),
                                getX(mXDatas[mDrawStepNum + 1]),
                                getY(mYDatas[mDrawStepNum + 1]));
                        isAnimStart = true;
                    }

                    // Segments with equal screen x advance in y instead, since the slope is
                    // undefined.
                    if (getX(mXDatas[mDrawStepNum]) == getX(mXDatas[mDrawStepNum + 1])) {
                        mYOffset++;
                        if (getY(mYDatas[mDrawStepNum]) + mYOffset >= getY(mYDatas[mDrawStepNum + 1])) {
                            mYOffset = 0;
                            mDrawStepNum++;
                            if (mDrawStepNum < mDrawSteps) {
                                setLinearFunction(
                                        getX(mXDatas[mDrawStepNum]),
                                        getY(mYDatas[mDrawStepNum]),
                                        getX(mXDatas[mDrawStepNum + 1]),
                                        getY(mYDatas[mDrawStepNum + 1]));
                            }
                        }
                    } else {
                        mXOffset++;
                        // Example: from x 100 to 140, forty one-pixel steps reach the next point,
                        // reset the offset and move to the next segment.
                        if (getX(mXDatas[mDrawStepNum]) + mXOffset >= getX(mXDatas[mDrawStepNum + 1])) {
                            mXOffset = 0;
                            mDrawStepNum++;
                            if (mDrawStepNum < mDrawSteps) {
                                setLinearFunction(
                                        getX(mXDatas[mDrawStepNum]),
                                        getY(mYDatas[mDrawStepNum]),
                                        getX(mXDatas[mDrawStepNum + 1]),
                                        getY(mYDatas[mDrawStepNum + 1]));
                            }
                        }
                    }
                }
                // A cancel during the step skips the redraw and the sleep.
                if (needCancel) {
                    break;
                }
                postInvalidate();
                try {
                    // Sleeps about mAnimTime / mWidth ms per pixel, at least 1, so crossing the
                    // full width takes roughly mAnimTime. Example: 3000 / 600 = 5 ms.
                    Thread.sleep(mWidth == 0 ? 0 : Math.max(mAnimTime / mWidth, 1));
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            // Clearing this lets the start Handler launch the next thread.
            isAnimStart = false;
        }
    }

    public void startAnim() {
        if (mXDatas == null || mYDatas == null) {
            return;
        }
        // A running thread is told to stop first, and the start is retried after 50 ms.
        if (mAnimThead != null) {
            mAnimThead.cancelAnim();
            animStartHandler.sendEmptyMessageDelayed(0, 50);
        } else {
            animStartHandler.sendEmptyMessage(0);
        }
    }

    public void setAnimTime(int millisenconds) {
        // Values below the default are raised to 3000 ms.
        mAnimTime = Math.max(DEFAULT_ANIMTIME, millisenconds);
    }

    /**
     * The no-argument Handler binds to the Looper of the thread that builds the view, so new
     * threads are started from there.
     */
    private Handler animStartHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            // While a previous thread still runs, it retries every 50 ms.
            if (isAnimStart) {
                sendEmptyMessageDelayed(0, 50);
            } else {
                // Progress is reset here rather than in the thread, before it starts.
                mDrawStepNum = 0;
                mXOffset = 0;
                mYOffset = 0;
                mAnimThead = new AnimThread();
                mAnimThead.start();
            }
            super.handleMessage(msg);
        }

    };

    public void setmPointColor(int mPointColor) {
        this.mPointColor = mPointColor;
        invalidate();
    }

    public void setmX_AxisColor(int mX_AxisColor) {
        this.mX_AxisColor = mX_AxisColor;
        invalidate();
    }

    public void setmY_AxisColor(int mY_AxisColor) {
        this.mY_AxisColor = mY_AxisColor;
        invalidate();
    }

    public void setNeedDrawLines(boolean need) {
        this.mNeedDrawLines = need;
        invalidate();
    }

    public void setmX_DataColor(int mX_DataColor) {
        this.mX_DataColor = mX_DataColor;
        invalidate();
    }

    public void setmY_DataColor(int mY_DataColor) {
        this.mY_DataColor = mY_DataColor;
        invalidate();
    }

    public void setmLineColor(int mLineColor) {
        this.mLineColor = mLineColor;
        invalidate();
    }

}
