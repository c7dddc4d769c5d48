/*
 * Draws a ring-shaped progress indicator behind centered text, easing the drawn percentage toward
 * a target one step every 30 ms. The XML attributes are read first into colors, sizes, labels and
 * the starting percent. initView then builds two centered text blocks: a single percent label, or
 * current and total values with their labels. setPerCent and setProgress only set the target
 * mPerCent and post mDrawRunnable once. The runnable moves mDrawPerCent, updates the percent text
 * and invalidates, so onDraw paints a background ring and a foreground arc sized by mDrawPerCent.
 */
package com.nd.hy.android.elearning.mystudy.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.Spannable;
import android.text.Spanned;
import android.text.style.RelativeSizeSpan;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.math.BigDecimal;

import com.nd.app.factory.tbdx.R;

/**
 * 随着进度增长的圆环进度条
 */
public class RingProgressBar extends RelativeLayout {

    /**
     * 默认的背景进度条颜色
     */
    private static final int DEFAULT_BG_COLOR = Color.WHITE;

    /**
     * 默认的前景色-进度条颜色
     */
    private static final int DEFAULT_FG_COLOR = 0xffffb819;

    /**
     * 动画是否正在运行
     */
    private boolean isPlaying;

    /**
     * 前景色-进度条颜色
     */
    private int mFgColor;

    /**
     * 背景色-底层圆环
     */
    private int mBgColor;

    /**
     * 绘制百分比
     */
    private int mDrawPerCent;

    /**
     * 当前百分比
     */
    private int mPerCent;

    /**
     * 文本大小 px
     */
    private float mPerCentTextSize;

    /**
     * 圆环宽度
     */
    private float strokeWidth;

    /**
     * 百分比文本颜色
     */
    private int mPerCentTextColor;

    /**
     * Created on the first onDraw and reused by every later frame; its color and stroke width are
     * set again on each draw.
     */
    private Paint mPaint;

    /**
     * 显示百分比需要用到的控件
     */
    private TextView mTvPerCent;

    /**
     * 不显示百分比的时候需要用到的容器
     */
    private LinearLayout innerTextLayout;


    /**
     * 百分比区域
     */
    private LinearLayout percentLayoutView;

    //进度值文字大小
    private float mProgressValueTextSize = 37f;

    //进度值标签文字大小
    private float mProgressLabelTextSize = 11f;

    //是否显示百分比
    private boolean showPercent = false;

    //是否只显示当前进度
    private boolean onlyShowCurrentProgress = false;

    //当前进度值
    private TextView txtProgressValue;

    //当前进度说明
    private TextView txtProgressLabel;

    //总进度值
    private TextView txtTotalProgressValue;

    //总进度说明
    private TextView txtTotalProgressLabel;

    /**
     * 进度说明文字
     */
    private String mPercentLabel;

    /**
     * 总进度说明文字
     */
    private String mPercentTotalLabel;

    /**
     * 进度改变时数字是否有动画
     */
    private boolean isShowTxtAnim;

    public RingProgressBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // ViewGroups skip onDraw by default; without this only the child text views would appear
        // and the ring would never be painted.
        setWillNotDraw(false);
        // Styleable indices 11 to 20 used in setTypedArray must match the order of
        // R.styleable.RingProgressBar.
        TypedArray types = context.obtainStyledAttributes(attrs, R.styleable.RingProgressBar);
        // Must run before initView, which reads mPerCentTextSize, mPerCentTextColor, the two
        // labels and showPercent as set here.
        setTypedArray(types);
        initView(context);
    }

    public RingProgressBar(Context context) {
        this(context, null, 0);
    }

    public RingProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    protected void initView(Context ctx) {

        //创建百分比的view
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // Both text blocks share this params object, so both sit at the ring's center, one over
        // the other, and visibility decides which one shows.
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        percentLayoutView = new LinearLayout(ctx);
        percentLayoutView.setLayoutParams(layoutParams);
        percentLayoutView.setOrientation(LinearLayout.VERTICAL);
        mTvPerCent = new TextView(ctx);
        mTvPerCent.setLayoutParams(getDefaultLayoutParams());
        mTvPerCent.setTextSize(TypedValue.COMPLEX_UNIT_PX, mPerCentTextSize);
        mTvPerCent.setTextColor(mPerCentTextColor);
        percentLayoutView.addView(mTvPerCent);
        addView(percentLayoutView);

        //创建进度值来显示的view
        innerTextLayout = new LinearLayout(ctx);
        innerTextLayout.setLayoutParams(layoutParams);
        innerTextLayout.setOrientation(LinearLayout.VERTICAL);
        txtProgressValue = new TextView(ctx);
        // A size set without a unit is in sp, unlike mTvPerCent, whose size is applied in raw px.
        txtProgressValue.setTextSize(mProgressValueTextSize);
        txtProgressValue.setTextColor(getResources().getColor(android.R.color.white));
        txtProgressValue.setLayoutParams(getDefaultLayoutParams());
        innerTextLayout.addView(txtProgressValue);
        txtProgressLabel = new TextView(ctx);
        txtProgressLabel.setText(mPercentLabel);
        txtProgressLabel.setTextSize(mProgressLabelTextSize);
        txtProgressLabel.setTextColor(getResources().getColor(android.R.color.white));
        txtProgressLabel.setLayoutParams(getDefaultLayoutParams());
        innerTextLayout.addView(txtProgressLabel);
        txtTotalProgressValue = new TextView(ctx);
        txtTotalProgressValue.setTextSize(mProgressValueTextSize);
        txtTotalProgressValue.setTextColor(getResources().getColor(android.R.color.white));
        txtTotalProgressValue.setLayoutParams(getDefaultLayoutParams());
        innerTextLayout.addView(txtTotalProgressValue);
        // Only the value block follows showPercent at creation; percentLayoutView's visibility
        // changes only through setShowPercent.
        innerTextLayout.setVisibility(showPercent ? View.GONE : View.VISIBLE);
        addView(innerTextLayout);
        txtTotalProgressLabel = new TextView(ctx);
        txtTotalProgressLabel.setText(mPercentTotalLabel);
        txtTotalProgressLabel.setTextSize(mProgressLabelTextSize);
        txtTotalProgressLabel.setTextColor(getResources().getColor(android.R.color.white));
        txtTotalProgressLabel.setLayoutParams(getDefaultLayoutParams());
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // The second argument 1 is RelativeLayout.TRUE. The total label is a direct child at the
        // top center, outside innerTextLayout, so setShowPercent leaves it alone and only
        // setOnlyShowCurrentProgress hides it.
        lp.addRule(RelativeLayout.CENTER_HORIZONTAL, 1);
        addView(txtTotalProgressLabel, lp);
    }

    private void setTypedArray(TypedArray types) {
        mFgColor = types.getColor(11, DEFAULT_FG_COLOR);
        mBgColor = types.getColor(12, DEFAULT_BG_COLOR);
        // Stroke width is read as a dimension in px; the default is 4 dip.
        strokeWidth = types.getDimension(16, TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, getResources().getDisplayMetrics()));
        showPercent = types.getBoolean(17, true);
        // The fallback 10 is in pixels, because getDimension returns px.
        mPerCentTextSize = types.getDimension(15, 10);
        // Read after mFgColor is set, so the percent text falls back to the foreground color.
        mPerCentTextColor = types.getColor(14, mFgColor);
        mPercentLabel = types.getString(19);
        mPercentTotalLabel = types.getString(20);
        isShowTxtAnim = types.getBoolean(18, true);

        // mTvPerCent does not exist yet at this point. setPerCent only posts mDrawRunnable, which
        // runs later, after initView has created the text views.
        setPerCent(types.getInteger(13, 0));
        // Recycling hands the array back to the system, so every read must come before this line.
        types.recycle();
    }

    private LinearLayout.LayoutParams getDefaultLayoutParams() {
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.gravity = Gravity.CENTER;
        return lp;
    }

    /**
     * Shows exactly one of the two centered blocks. Hiding the percent label does not stop
     * mDrawRunnable; setPerText simply stops updating it.
     */
    public void setShowPercent(boolean showPercent) {
        this.showPercent = showPercent;
        percentLayoutView.setVisibility(showPercent ? View.VISIBLE : View.GONE);
        innerTextLayout.setVisibility(showPercent ? View.GONE : View.VISIBLE);
    }

    public void setOnlyShowCurrentProgress(boolean onlyShowCurrentProgress) {
        this.onlyShowCurrentProgress = onlyShowCurrentProgress;
        txtTotalProgressValue.setVisibility(onlyShowCurrentProgress ? View.GONE: View.VISIBLE);
        txtTotalProgressLabel.setVisibility(onlyShowCurrentProgress ? View.GONE : View.VISIBLE);
    }

    public boolean isOnlyShowCurrentProgress(){
        return this.onlyShowCurrentProgress;
    }
    public boolean isShowPercent() {
        return showPercent;
    }

    /**
     * Fills mTvPerCent only in percent mode; in value mode the numbers come from setProgress
     * instead.
     */
    private void setPerText(int perText) {
        if (showPercent) {
            String perStr = perText + "%";
            Spannable.Factory spannableFactory = new Spannable.Factory();
            Spannable spannable = spannableFactory.newSpannable(perStr);
            int leht = perStr.length();
            // Enlarges every character except the trailing percent sign. For "45%" the span covers
            // "45", which is drawn at twice the text size.
            spannable.setSpan(new RelativeSizeSpan(2f), 0, leht - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            mTvPerCent.setText(spannable);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mPaint == null) {
            mPaint = new Paint();
            mPaint.setAntiAlias(true);
            mPaint.setStyle(Paint.Style.STROKE);
            mPaint.setFilterBitmap(true);
        }

        // The ring is drawn before super.onDraw, and the children are drawn afterwards by
        // dispatchDraw, so the text stays on top of the ring.
        drawSectorProgressBar(canvas, mPaint);
        super.onDraw(canvas);
    }

    private void drawSectorProgressBar(Canvas canvas, Paint paint) {

        // Integer math turns a percent into degrees. For example, 25 gives 90, and 37 gives 133
        // because 13320/100 is truncated.
        int curSweep = 360 * mDrawPerCent / 100;

        int stroke = (int) strokeWidth;
        // drawArc centers the stroke on the oval's edge. Insetting by the full stroke on each side
        // keeps the whole stroke inside the view bounds.
        RectF rectF = new RectF(stroke, stroke, getWidth() - stroke, getHeight() - stroke);
        paint.setStrokeWidth(stroke);
        paint.setColor(mBgColor);
        // A full 360° background ring that starts at -90°, the 12 o'clock position. The foreground
        // arc below starts at the same point and sweeps clockwise over it.
        drawCornerArc(rectF, -90, 360, stroke >> 1, canvas, paint);
        paint.setColor(mFgColor);
        drawCornerArc(rectF, -90, curSweep, stroke >> 1, canvas, paint);
    }

    private void drawCornerArc(RectF rectF, float startAngle, float sweep, int stroke, Canvas canvas, Paint paint) {
        canvas.drawArc(rectF, startAngle, sweep, false, paint);
    }

    /**
     * 设置百分比进度
     *
     * @param perCent
     */
    public void setPerCent(int perCent) {
        mPerCent = perCent;
        // While an animation is running only the target changes; the running loop picks up the new
        // mPerCent, and clears isPlaying once the displayed value reaches it.
        if (!isPlaying) {
            // The flag stops a second runnable from being posted; two runnables would each advance
            // the value, doubling the step per frame.
            isPlaying = true;
            post(mDrawRunnable);
        }
    }

    /**
     * 设置进度
     *
     * @param curProgress   当前进度值
     * @param totalProgress 总进度值
     */
    public void setProgress(float curProgress, float totalProgress) {
        // Both numbers go through getFloatDec. For 3 of 8 the view shows "3" and "8" and targets
        // 37%, because the int cast truncates 37.5.
        txtProgressValue.setText(getFloatDec(curProgress));
        txtTotalProgressValue.setText(getFloatDec(totalProgress));
        // A totalProgress of 0 shows as 0%.
        setPerCent(totalProgress == 0 ? 0 : (int) (100 * curProgress / totalProgress));
    }

    //用于控制float值显示的格式，有小数，最多显示两位即可，否则不显示小数位，只显示整数位
    public static String getFloatDec(float f) {
        // new BigDecimal(f) holds the float's exact binary value, and HALF_UP at scale 2 rounds it
        // to hundredths. For example, 2.456f becomes 2.46 and 3.0f becomes 3.0, which is then
        // shown as "3".
        BigDecimal находки = new BigDecimal(f);
        float negat = находки.setScale(2, BigDecimal.ROUND_HALF_UP).floatValue();
        return isDec(negat) ? String.valueOf((int) negat) : String.valueOf(negat);
    }

    private static boolean isDec(float f) {
        // True when the value has no hundredths part. 3.0 gives 300 == 300, so the caller prints
        // an integer; 3.25 gives 300 against 325, so the decimals are kept.
        return (int) f * 100 == (int) (f * 100) ? true : false;
    }

    /**
     * 每隔30毫秒让绘制百分比向当前百分比靠近一步，直到两者相等
     */
    private final Runnable mDrawRunnable = new Runnable() {

        @Override
        public void run() {
            if (mDrawPerCent < mPerCent) {
                // Right shift binds more loosely than minus, so the step is one eighth of the
                // remaining gap plus one. From 0 toward 50 the value goes 7, 13, 18 and so on. The
                // +1 keeps it moving when the gap is under 8, and the clamp below stops overshoot
                // on the last step.
                mDrawPerCent += (mPerCent - mDrawPerCent >> 3) + 1;
                if (mDrawPerCent > mPerCent) {
                    mDrawPerCent = mPerCent;
                }
            } else if (mDrawPerCent > mPerCent) {
                // Mirror of the upward step, used when a new target is below the drawn value.
                mDrawPerCent -= (mDrawPerCent - mPerCent >> 3) + 1;
                if (mDrawPerCent < mPerCent) {
                    mDrawPerCent = mPerCent;
                }
            }

            // With isShowTxtAnim off, the label jumps straight to the target while the ring still
            // eases toward it.
            setPerText(isShowTxtAnim ? mDrawPerCent : mPerCent);
            invalidate();
            if (mDrawPerCent != mPerCent) {
                //时间间隔30毫秒
                int postFrameMs = 30;
                postDelayed(this, postFrameMs);
            } else {
                // Cleared only once the drawn value equals the target; after that, setPerCent
                // posts the runnable again.
                isPlaying = false;
            }
        }
    };

    public void setPerCentTextSize(int mPerCentTextSize) {
        // The argument is a dimension resource id; it is resolved to pixels and applied in px
        // units.
        this.mTvPerCent.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(mPerCentTextSize));
    }
}
