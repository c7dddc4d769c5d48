/*
 * A RelativeLayout that draws a background ring and a foreground arc whose sweep follows a 0 to
 * 100 percent, with centered text children for the value. setPerCent stores the target, and a
 * posted runnable moves the drawn value toward it every 30 ms. Each step updates the percent text
 * and invalidates the view, so onDraw repaints the arc. The constructor reads the styled
 * attributes before building the child views, so initView uses the sizes and colors already read.
 */
package com.nd.ele.android.exp.common.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.annotation.ColorRes;
import android.text.Spannable;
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

public class RingProgressBar extends RelativeLayout {

    /**
     * Stroke width of the foreground arc in pixels, also used as the inset of that arc's oval.
     */
    private float strokeWidth;//笔画宽度
    /**
     * Stroke width of the background ring; defaults to strokeWidth when the attribute is absent.
     */
    private float bgWidth;
    private Paint mPaint;//画笔
    private int mFgColor;//进度条的颜色
    private int mBgColor;//背景圆环的颜色
    private int mPerCent;//进度 0 - 100 不带百分号
    private float mPerCentTextSize; // 百分比内文字大小
    private int mPerCentTextColor; //内部百分比文字颜色  默认为mFgColor
    /**
     * These two sizes go through setTextSize(float), which treats them as sp, unlike the percent
     * text size, which is set in px.
     */
    private float mProgressValueTextSize = 37; // 进度值文字大小
    private float mProgressLabelTextSize = 11; // 进度文字标签文字的大小
    private boolean showPercent = false; // 是否显示百分比
    private boolean onlyShowCurrentProgress = false; // 是否只显示当前进度  默认为false,即显示当前进度和总进度
    private TextView mTvPerCent;
    private LinearLayout percentLayoutView;
    private LinearLayout innerTextLayout;
    
    /**
     * The percent currently drawn, which the animation steps toward mPerCent until they are equal.
     */
    private int mDrawPerCent;
    private String mPercentLabel;
    private String mPercentTotalLabel;
    /**
     * When false, the text jumps to the target while only the arc animates.
     */
    private boolean isShowTxtAnim;
    /**
     * Set while a draw runnable is pending, so setPerCent never queues a second loop.
     */
    private boolean isPlaying;
    private TextView txtProgressValue;
    private TextView txtProgressLabel;
    private TextView txtTotalProgressValue;
    private TextView txtTotalProgressLabel;

    private static final int DEFAULT_FG_COLOR = 0xFFFFB819;//圆环颜色
    private static final int DEFAULT_BG_COLOR = 0x4DD9D9D9;//圆环之外的圆环颜色

    public RingProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // A ViewGroup skips onDraw by default; without this the rings would never be painted.
        setWillNotDraw(false);
        // Attributes below are read by index within R.styleable.RingProgressBar, so reordering the
        // styleable array breaks them.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.RingProgressBar);
        // setTypedArray must come first because initView reads mPerCentTextSize and
        // mPerCentTextColor.
        setTypedArray(ta);
        initView(context);
    }

    public RingProgressBar(Context context) {
        this(context, null, 0);
    }

    public RingProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    protected void initView(Context context) {
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.addRule(RelativeLayout.CENTER_IN_PARENT);

        percentLayoutView = new LinearLayout(context);
        percentLayoutView.setLayoutParams(lp);
        percentLayoutView.setOrientation(LinearLayout.VERTICAL);
        
        mTvPerCent = new TextView(context);
        mTvPerCent.setLayoutParams(getDefaultLayoutParams());
        // getDimension already returns pixels, so the unit here is PX, not sp.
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
        
        LayoutParams llp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        llp.addRule(RelativeLayout.CENTER_HORIZONTAL, 1);
        addView(txtTotalProgressLabel, llp);
    }

    private void setTypedArray(TypedArray ta) {
        mFgColor = ta.getColor(0, DEFAULT_FG_COLOR);
        mBgColor = ta.getColor(1, DEFAULT_BG_COLOR);
        strokeWidth = ta.getDimension(5, 5);
        // The background width and the text color fall back to values read just above them, so
        // these reads must stay in this order.
        bgWidth = ta.getDimension(6, strokeWidth);

        showPercent = ta.getBoolean(7, true);
        mPerCentTextSize = ta.getDimension(4, 10);
        mPerCentTextColor = ta.getColor(3, mFgColor);
        mPercentLabel = ta.getString(9);
        mPercentTotalLabel = ta.getString(10);
        isShowTxtAnim = ta.getBoolean(8, true);
        
        // This posts the runnable before the child views exist; View.post defers it until the view
        // is attached, and by then initView has run.
        setPerCent(ta.getInteger(2, 0));
        ta.recycle();
    }

    private LinearLayout.LayoutParams getDefaultLayoutParams() {
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        lp.gravity = Gravity.CENTER;
        return lp;
    }

    public void setShowPercent(boolean showPercent) {
        this.showPercent = showPercent;
        percentLayoutView.setVisibility(showPercent ? View.VISIBLE : View.GONE);
        innerTextLayout.setVisibility(showPercent ? View.GONE : View.VISIBLE);
    }

    public void setOnlyShowCurrentProgress(boolean onlyShowCurrentProgress) {
        this.onlyShowCurrentProgress = onlyShowCurrentProgress;
        txtTotalProgressValue.setVisibility(onlyShowCurrentProgress ? View.GONE : View.VISIBLE);
        txtTotalProgressLabel.setVisibility(onlyShowCurrentProgress ? View.GONE : View.VISIBLE);
    }

    public boolean isOnlyShowCurrentProgress() {
        return onlyShowCurrentProgress;
    }

    public boolean isShowPercent() {
        return showPercent;
    }

    /**
     * Builds the label for the percent value; nothing is updated when percent display is off.
     */
    private void setPerText(int per) {
        if (showPercent == false) {
            return;
        }
        String str = "" + per + "%";
        Spannable sp = new Spannable.Factory().newSpannable(str);

        // i is the index of the '%' sign, so the span doubles only the digits: for "75%", i is 2
        // and characters 0 to 1 are enlarged.
        int i = str.length() - 1;
        int j = 2;
        //放大百分号之前的数字部分
        sp.setSpan(new RelativeSizeSpan(j), 0, i, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        mTvPerCent.setText(sp);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The paint is created on the first draw and reused; only its width and color change per
        // ring.
        if (mPaint == null) {
            mPaint = new Paint();
            mPaint.setAntiAlias(true);       //消除锯齿
            mPaint.setStyle(Paint.Style.STROKE);  //绘制空心圆或 空心矩形
            mPaint.setFilterBitmap(true);
        }
        
        drawSectorProgressBar(canvas, mPaint);
        super.onDraw(canvas);
    }

    //画圆弧
    private void drawSectorProgressBar(Canvas canvas, Paint paint) {
        // The background oval is inset by bgWidth, or, when that is thinner than the foreground
        // stroke, by bgWidth plus half the difference: bgWidth 4 and strokeWidth 10 give an inset
        // of 7.
        float dwidth = bgWidth < strokeWidth ? (bgWidth + (strokeWidth - bgWidth) /2 ) : bgWidth;
        RectF oval2 = new RectF(dwidth, dwidth
                , getWidth() - dwidth, getHeight() - dwidth);               //用于定义的圆弧的形状和大小的界限

        paint.setStrokeWidth(bgWidth);
        paint.setColor(mBgColor);//设置画笔对应颜色
        // Starting at -90 degrees puts the start at the top, and 360 draws the full ring.
        drawCornerArc(oval2, -90, 360, canvas, paint);

        RectF oval = new RectF(strokeWidth, strokeWidth
                , getWidth() - strokeWidth, getHeight() - strokeWidth);               //用于定义的圆弧的形状和大小的界限
        paint.setStrokeWidth(strokeWidth);
        paint.setColor(mFgColor);//设置画笔对应颜色

        // Integer math truncates: 25 gives 90 degrees and 33 gives 11880 / 100 = 118.
        int perSweep = mDrawPerCent * 360 / 100; //换算角度
        drawCornerArc(oval, -90, perSweep, canvas, paint);
    }

    private void drawCornerArc(RectF rectF, float start, float sweepAngle, Canvas canvas, Paint paint) {
        canvas.drawArc(rectF,               //弧线所使用的矩形区域大小
                start,                        // 开始角度
                sweepAngle,                            //扫过的角度
                false,                             // 是否使用中心
                paint);
    }

    private final Runnable mDrawRunnable = new Runnable() {
        @Override
        public void run() {
            if (mDrawPerCent < mPerCent) {
                // Each step covers one eighth of the remaining gap plus 1, so it eases out but
                // always moves: from 0 toward 100 the values are 13, then 24, and so on. The clamp
                // stops any overshoot.
                mDrawPerCent += 1 + ((mPerCent - mDrawPerCent) >> 3);
                if (mDrawPerCent > mPerCent) {
                    mDrawPerCent = mPerCent;
                }
            } else if (mDrawPerCent > mPerCent) {
                mDrawPerCent -= 1 + ((mDrawPerCent - mPerCent) >> 3);
                if (mDrawPerCent < mPerCent) {
                    mDrawPerCent = mPerCent;
                }
            }

            setPerText(isShowTxtAnim ? mDrawPerCent : mPerCent);
            invalidate();
            
            if (mDrawPerCent != mPerCent) {
                int POST_FRAME_MS = 30;
                // The loop reposts every 30 ms until the drawn value equals the target, then
                // clears isPlaying.
                postDelayed(this, POST_FRAME_MS);
            } else {
                isPlaying = false;
            }
        }
    };


    public void setPerCent(int perCent) {
        mPerCent = perCent;
        // If a loop is already running, only the target changes and the loop picks it up on its
        // next frame.
        if (!isPlaying) {
            // The loop clears isPlaying once the displayed value reaches the target, even at once.
            isPlaying = true;
            post(mDrawRunnable);
        }
    }
    
    public void setProgress(float progress, float totalProgress) {
        txtProgressValue.setText(getFloatDec(progress));
        txtTotalProgressValue.setText(getFloatDec(totalProgress));
        // The percent is truncated: 3 of 8 gives 37.5 and then 37. A zero total gives NaN or
        // infinity, which the int cast turns into 0 or Integer.MAX_VALUE, and values above 100 are
        // not clamped.
        setPerCent((int)(progress * 100 / totalProgress));
    }
    
    public static String getFloatDec(float a){
        // Rounds half-up to two decimals, for example 3.14159 becomes 3.14, and prints whole
        // values without a fraction.
        float decimal = (new BigDecimal(a)).setScale(2, BigDecimal.ROUND_HALF_UP).floatValue();
        return isDec(decimal) ? String.valueOf((int) decimal) : String.valueOf(decimal);
    }
    
    private static boolean isDec(float a){
        // True when the value has no hundredths beyond its integer part: 2.0 compares 200 with
        // 200, giving "2", while 2.5 compares 200 with 250, giving "2.5".
        return (int)a * 100 == (int)(a * 100);
    }

    /**
     * id is a dimension resource; its pixel value is applied as PX.
     */
    public void setPerCentTextSize(int id) {
        mTvPerCent.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(id));
    }

    public void setFgColor(@ColorRes int fgColor) {
        // Only the field changes, with no invalidate, so the arc shows the new color at the next
        // redraw, such as the next animation frame.
        mFgColor = getResources().getColor(fgColor);
    }
}
