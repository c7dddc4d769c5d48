/*
 * Draws an animated ring progress bar with centred text, chosen by showPercent, that shows either
 * a percent or current and total values with labels. setProgress formats the two values and
 * derives an integer percent. setPerCent stores that percent as the target and, unless an
 * animation is already running, posts mDrawRunnable. The runnable moves mDrawPerCent toward the
 * target every 30 ms, updating the text and invalidating, and onDraw paints a background ring plus
 * a foreground arc for mDrawPerCent. isPlaying is shared by setPerCent and the runnable, so at
 * most one runnable chain is queued at a time.
 */
package com.nd.sdp.android.view.template.view.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.Spannable;
import android.text.Spanned;
import android.text.style.RelativeSizeSpan;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.math.BigDecimal;

import com.nd.app.factory.tbdx.R;

public class RingProgressBar extends RelativeLayout {

    /**
     * Opaque ARGB colours used when the colour attributes are absent.
     */
    private static final int DEFAULT_FG_COLOR = 0xffffb819;
    private static final int DEFAULT_BG_COLOR = 0xffffffff;
    private int mFgColor;               // 前景色
    private int mBgColor;               // 背景色
    private int mPerCent;               // 进度百分比
    private int mDrawPerCent;           // 当前画到的百分比（mDrawPerCent渐增到mPerCent）
    private Paint mPaint;               // 画笔
    private float strokeWidth;          // mPaint 宽度
    private int mPerCentTextColor;
    private float mPerCentTextSize;
    private TextView mTvPerCent;
    private boolean showPercent;        // 是否显示百分比
    private LinearLayout percentLayoutView;
    private boolean onlyShowCurrentProgress;
    private boolean isShowTxtAnim;      // 是否显示文本渐变
    /**
     * Sizes in sp, since these views use setTextSize(float), unlike the percent text, which is
     * sized in pixels.
     */
    private float mProgressValueTextSize = 37;
    private float mProgressLabelTextSize = 11;
    private LinearLayout innerTextLayout;
    private TextView txtProgressValue;   // 当前进度值
    private TextView txtProgressLabel;   // "当前进度"字符串
    private TextView txtTotalProgressValue;  // 总进度值
    private TextView txtTotalProgressLabel;  // "总进度"字符串
    private String mPercentLabel;   //"当前进度"字符串
    private String mPercentTotalLabel; //"总进度"字符串
     /**
     * 绘制界面的操作
     */
    private final Runnable mDrawRunnable = new Runnable() {

        @Override
        public void run() {
            // Each tick closes one eighth of the remaining gap plus one, so steps shrink near the
            // target: from 0 toward 100 the value goes 13, 24, 34 and onward, and the clamp stops
            // any overshoot.
            if (mDrawPerCent < mPerCent) {
                mDrawPerCent += ((mPerCent - mDrawPerCent) >> 3) + 1;
                if (mDrawPerCent > mPerCent) {
                    mDrawPerCent = mPerCent;
                }
            } else if (mDrawPerCent > mPerCent) {
                mDrawPerCent -= ((mDrawPerCent - mPerCent) >> 3) + 1;
                if (mDrawPerCent < mPerCent) {
                    mDrawPerCent = mPerCent;
                }
            }
            // With text animation off, the label jumps straight to the target while the ring still
            // animates.
            setPerText(isShowTxtAnim ? mDrawPerCent : mPerCent);
            invalidate();
            // The chain stops once the target is reached, which lets the next setPerCent post a
            // new one.
            if (mDrawPerCent != mPerCent) {
                postDelayed(this, 30);
            }else {
                isPlaying = false;
            }
        }
    };

    public RingProgressBar(Context context) {
        this(context, null, 0);
    }

    public RingProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RingProgressBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Needed for onDraw to run on a ViewGroup.
        setWillNotDraw(false);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.VtRingProgressBar);
        // Attributes must be read before initView, which sizes and colours the text views from
        // them.
        setTypedArray(typedArray);
        initView(context);
    }
    /**
     * Both text groups share one centred layout params: percentLayoutView holds the percent text,
     * and innerTextLayout holds the value and label rows.
     */
    protected void initView(Context context){
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.addRule(RelativeLayout.CENTER_IN_PARENT);
        percentLayoutView = new LinearLayout(context);
        percentLayoutView.setLayoutParams(lp);
        percentLayoutView.setOrientation(LinearLayout.VERTICAL);
        mTvPerCent = new TextView(context);
        mTvPerCent.setLayoutParams(getDefaultLayoutParams());
        mTvPerCent.setTextSize(TypedValue.COMPLEX_UNIT_PX, mPerCentTextSize);
        mTvPerCent.setTextColor(mPerCentTextColor);
        percentLayoutView.addView(mTvPerCent);
        addView(percentLayoutView);

        innerTextLayout = new LinearLayout(context);
        innerTextLayout.setLayoutParams(lp);
        innerTextLayout.setOrientation(LinearLayout.VERTICAL);
        txtProgressValue = new TextView(context);
        txtProgressValue.setTextSize(mProgressValueTextSize);
        txtProgressValue.setTextColor(getResources().getColor(android.R.color.white));
        txtProgressValue.setLayoutParams(getDefaultLayoutParams());
        innerTextLayout.addView(txtProgressValue);
        txtProgressLabel = new TextView(context);
        txtProgressLabel.setText(mPercentLabel);
        txtProgressLabel.setTextSize(mProgressLabelTextSize);
        txtProgressLabel.setTextColor(getResources().getColor(android.R.color.white));
        txtProgressLabel.setLayoutParams(getDefaultLayoutParams());
        innerTextLayout.addView(txtProgressLabel);
        txtTotalProgressValue = new TextView(context);
        txtTotalProgressValue.setTextSize(mProgressValueTextSize);
        txtTotalProgressValue.setTextColor(getResources().getColor(android.R.color.white));
        txtTotalProgressValue.setLayoutParams(getDefaultLayoutParams());
        innerTextLayout.addView(txtTotalProgressValue);
        txtTotalProgressLabel = new TextView(context);
        txtTotalProgressLabel.setText(mPercentTotalLabel);
        txtTotalProgressLabel.setTextSize(mProgressLabelTextSize);
        txtTotalProgressLabel.setTextColor(getResources().getColor(android.R.color.white));
        txtTotalProgressLabel.setLayoutParams(getDefaultLayoutParams());
        innerTextLayout.addView(txtTotalProgressLabel);
        // The value rows are visible only when the percent text is not meant to be shown.
        innerTextLayout.setVisibility(showPercent? GONE : VISIBLE);
        addView(innerTextLayout);
    }

    private void setTypedArray(TypedArray types) {
        mFgColor = types.getColor(0, DEFAULT_FG_COLOR);
        mBgColor = types.getColor(1, DEFAULT_BG_COLOR);
        // Attribute indices follow the VtRingProgressBar array order. strokeWidth is held in
        // pixels, as getDimension returns; the default is 4 dp.
        strokeWidth = types.getDimension(5, TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4,
                getResources().getDisplayMetrics()));
        showPercent = types.getBoolean(6, true);
        mPerCentTextSize = types.getDimension(4, 10);
        // Defaults to the foreground colour, so the text matches the ring unless set.
        mPerCentTextColor = types.getColor(3, mFgColor);
        // Null when the attribute is absent, which leaves the label empty.
        mPercentLabel = types.getString(8);
        mPercentTotalLabel = types.getString(9);
        isShowTxtAnim = types.getBoolean(7, true);
        // This only posts the runnable, which runs after the constructor returns, by which time
        // initView has created the text views it updates.
        setPerCent(types.getInteger(2, 0));
        types.recycle();
    }

    private LinearLayout.LayoutParams getDefaultLayoutParams(){
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.gravity = Gravity.CENTER;
        return lp;
    }

    /**
     * 是否显示进度百分比
     *
     * @param showPercent
     */
    public void setShowPercent(boolean showPercent) {
        this.showPercent = showPercent;
        // After this call the two text groups always have opposite visibility.
        percentLayoutView.setVisibility(showPercent? VISIBLE : GONE);
        innerTextLayout.setVisibility(showPercent? GONE : VISIBLE);
    }

    /**
     * 是否只显示当前进度值
     * @param onlyShowCurrentProgress
     */
    public void setOnlyShowCurrentProgress(boolean onlyShowCurrentProgress) {
        this.onlyShowCurrentProgress = onlyShowCurrentProgress;
        txtTotalProgressValue.setVisibility(onlyShowCurrentProgress? GONE : VISIBLE);
        txtTotalProgressLabel.setVisibility(onlyShowCurrentProgress? GONE : VISIBLE);
    }

    public boolean isOnlyShowCurrentProgress() {
        return onlyShowCurrentProgress;
    }

    public boolean isShowPercent() {
        return showPercent;
    }

    /**
     * 设置百分比字符
     *
     * @param per
     */
    private void setPerText(int per) {
        // When showPercent is false, the percent text keeps whatever it last showed.
        if (showPercent) {
            String value = per + "%";
            Spannable displayContent = new Spannable.Factory().newSpannable(value);
            // The span covers every character but the trailing percent sign, so "45%" shows 45 at
            // double size beside a normal-size %.
            displayContent.setSpan(new RelativeSizeSpan(2.0f), 0, value.length() - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            mTvPerCent.setText(displayContent);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (null == mPaint) {
            mPaint = new Paint();
            mPaint.setAntiAlias(true); // 设置画笔为抗锯齿
            mPaint.setStyle(Paint.Style.STROKE); // 设置画笔风格
            mPaint.setFilterBitmap(true);
        }

            // Children such as the text are drawn after onDraw, so they appear over the ring.
            drawSectorProgressBar(canvas, mPaint);
        super.onDraw(canvas);
    }

    /**
     * 画扇形进度条
     *
     * @param canvas
     * @param paint
     */
    private void drawSectorProgressBar(Canvas canvas, Paint paint) {
        // Uses the animated value, not the target: 45 gives 45*360/100 = 162 degrees.
        int sweepAngle = mDrawPerCent * 360 / 100;
        // Example: an 8 px stroke is inset 8 px from each edge.
        int strokeWidth = (int) this.strokeWidth;

        // Rebuilt on every draw, so it follows size changes; insetting by the full stroke width
        // keeps the stroke inside the view.
        RectF rectF = new RectF(strokeWidth, strokeWidth, getWidth() - strokeWidth, getHeight() - strokeWidth);
        paint.setStrokeWidth(strokeWidth);
        paint.setColor(mBgColor);
        // A full background ring starting at the top, then the foreground arc drawn over it
        // clockwise by sweepAngle.
        drawCornerArc(rectF,-90,360, strokeWidth>>1, canvas,paint);

        paint.setColor(mFgColor);
        drawCornerArc(rectF,-90,sweepAngle, strokeWidth>>1, canvas,paint);
    }

    private void drawCornerArc(RectF rectF, float startAngle, float sweepAngle, int width, Canvas canvas, Paint paint){
        // Draws an open arc, with no lines to the centre, using the given angles and paint.
        canvas.drawArc(rectF, startAngle, sweepAngle, false, paint);
    }

    /**
     * Set by setPerCent when it posts mDrawRunnable and cleared by the runnable once the target is
     * reached.
     */
    private boolean isPlaying;
    /**
     * 设置进度百分比，绘制时逐步过渡到该值
     *
     * @param per
     */
    public void setPerCent(int per) {
        // No range check: values outside 0..100 give sweeps beyond a full circle or negative ones.
        mPerCent = per;
        // While an animation is running, only the target changes; the running runnable picks up
        // the new mPerCent, and clears isPlaying once the displayed value reaches it.
        if(!isPlaying) {
            isPlaying = true;
            post(mDrawRunnable);
        }
    }

    /**
     * 设置进度
     *
     * @param current
     */
    public void setProgress(float current, float total) {
        // Both values are shown with at most two decimals through getFloatDec.
        txtProgressValue.setText(getFloatDec(current));
        txtTotalProgressValue.setText(getFloatDec(total));
            // A total of 0 gives a percent of 0.
            int perCent = total == 0 ? 0 : (int) (current * 100 / total);
            // Truncated toward zero: current 3 of total 8 gives 300/8 = 37.5, shown as 37.
            setPerCent(perCent);
    }

    public static String getFloatDec(float f){
        // Rounds half-up to two decimals; a whole result prints without a fraction, so 3.0 gives
        // "3" and 1.5 gives "1.5".
        BigDecimal bg = new BigDecimal(f);
        float rounded = bg.setScale(2, BigDecimal.ROUND_HALF_UP).floatValue();
        return isDec(rounded)? (int)rounded+"" : rounded+"";
    }

    private static boolean isDec(float f){
        // True when the value has no fraction at hundredths scale: 3.0 gives 300 == 300, while 1.5
        // gives 100 against 150.
        return (int)f *100 == (int)(f*100);
    }

    /**
     * 设置百分比文本字体大小
     *
     * @param dimenId
     */
    public void setPerCentTextSize(int dimenId) {
        // Takes a dimension resource id and applies its pixel value, the same unit used for the
        // size read from XML.
        mTvPerCent.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(dimenId));
    }
}
