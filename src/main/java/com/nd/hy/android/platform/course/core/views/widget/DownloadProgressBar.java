/*
 * Draws a circular progress ring behind centred text and animates the ring and the percent label
 * toward a target percent. setTypedArray reads colours, stroke width, text sizes and labels from
 * attributes, and initView then builds two alternative text groups from them: a percent label with
 * an explanation line, or current and total value labels. showPercent decides which group is
 * visible. setPerCent stores the target and posts mDrawRunnable, which moves mDrawPerCent a step
 * closer every 30 ms and invalidates the view; onDraw turns mDrawPerCent into the foreground arc.
 * The setProgress overloads format raw values with getFloatDec, and only the two-argument overload
 * changes the target.
 */
package com.nd.hy.android.platform.course.core.views.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.Spannable;
import android.text.Spanned;
import android.text.style.RelativeSizeSpan;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nd.app.factory.tbdx.R;
import com.nd.hy.android.commons.util.device.ResourceUtils;
import com.nd.sdp.imapp.fix.Hack;

import java.math.BigDecimal;

/**
 * Progressbar For Download.
 */
public class DownloadProgressBar extends RelativeLayout {

    ///////////////////////////////////////////////////////////////////////////
    // Default style
    ///////////////////////////////////////////////////////////////////////////
    /**
     * The constant DEFAULT_FG_COLOR.
     */
    private static final int DEFAULT_FG_COLOR    = 0xff3598db;
    /**
     * The constant DEFAULT_BG_COLOR.
     */
    private static final int DEFAULT_BG_COLOR = 0xffd9d9d9;


    ///////////////////////////////////////////////////////////////////////////
    // PROGRESSBAR
    ///////////////////////////////////////////////////////////////////////////
    /**
     * 背景色.
     */
    private int    mBgColor;
    /**
     * 前景色.
     */
    private int    mFgColor;
    /**
     * 进度条百分比
     */
    private int    mPerCent;
    /**
     * The percent currently drawn. It trails mPerCent and is advanced by mDrawRunnable until the
     * two are equal.
     */
    private int    mDrawPerCent;
    /**
     * 百分比文字颜色
     */
    private int    mPerCentTextColor;
    private float  mPerCentTextSize;
    private float strokeWidth;

    /**
     * 是否已开始绘制进度条
     */
    private boolean isPlaying;

    /**
     * Created on the first onDraw and reused for every later frame.
     */
    private Paint mPaint;

    /**
     * 执行绘制任务
     */
    private final Runnable mDrawRunnable = new Runnable() {
        @Override
        public void run() {
            if (mDrawPerCent < mPerCent) {
                // Shift binds looser than subtraction, so the step is one eighth of the remaining
                // gap plus one. Large gaps close fast and small ones still finish. From 0 toward
                // 80 the drawn value goes 0, 11, 20, 28 and so on, and the clamp stops it exactly
                // at 80.
                mDrawPerCent = mDrawPerCent + ((mPerCent - mDrawPerCent >> 3) + 1); // 速度这里可以调整
                if (mDrawPerCent > mPerCent) {
                    mDrawPerCent = mPerCent;
                }
            } else if (mDrawPerCent > mPerCent) {
                // The same easing applies when the target has dropped below the drawn value. From
                // 50 toward 10 the steps give 44, then 39, and so on.
                mDrawPerCent = mDrawPerCent - ((mDrawPerCent - mPerCent >> 3) + 1); // 回退是用减法
                if (mDrawPerCent < mPerCent) {
                    mDrawPerCent = mPerCent;
                }
            }

            // With animation off, the label jumps straight to the target while the ring still
            // eases.
            setPerText(isShowTxtAnim ? mDrawPerCent : mPerCent);

            DownloadProgressBar.this.invalidate();

            // Reposts itself until the drawn value reaches the target. Clearing isPlaying at the
            // end lets the next setPerCent post a fresh run.
            if (mDrawPerCent != mPerCent) {
                final int POST_FRAME_MS = 30;
                DownloadProgressBar.this.postDelayed(this, POST_FRAME_MS);
            } else {
                isPlaying = false;
            }
        }
    };

    /**
     * 文字条.
     */
    private TextView mTvPerCent;


    ///////////////////////////////////////////////////////////////////////////
    // 下载进度展示效果图
    ///////////////////////////////////////////////////////////////////////////
    /**
     * 百分比进度:|--30%--| 如：已下载1M/2M
     */
    private TextView txtProgressExplainLabel;

    private TextView txtTotalProgressLabel;
    private TextView txtTotalProgressValue;

    private TextView txtProgressLabel;
    private TextView txtProgressValue;


    ///////////////////////////////////////////////////////////////////////////
    // Property
    ///////////////////////////////////////////////////////////////////////////
    /**
     * 是否展示进度条百分比.
     */
    private boolean showPercent = true;

    // 仅仅只显示当前进度（不显示总文件大小）
    private boolean onlyShowCurrentProgress = true;

    /**
     * Percent label size
     */
    private float mPercentExplainLabelSize;
    /**
     * 是否显示动画效果
     */
    private boolean isShowTxtAnim;


    private String    mPercentLabel;
    private float     mProgressLabelTextSize;
    private String    mPercentTotalLabel;
    private float mProgressValueTextSize;
    private String mPercentExplainLabel;
    private LinearLayout percentLayoutView;
    private LinearLayout innerTextLayout;


    public DownloadProgressBar(Context context) {
        this(context, null);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public DownloadProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DownloadProgressBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // ViewGroups skip onDraw by default. This call enables it so the ring gets drawn.
        setWillNotDraw(false);

        TypedArray types = context.obtainStyledAttributes(attrs, R.styleable.HyCsDownloadProgressBar);
        // Runs before initView because initView uses the sizes, colours and labels stored here.
        setTypedArray(types);

        initView(context);
    }

    protected void initView(Context context) {

        // The same centred params object is given to both text groups, so they overlap in the
        // middle and only visibility decides which one shows.
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.addRule(RelativeLayout.CENTER_IN_PARENT);

        // 已完成百分比以及文字说明
        percentLayoutView = new LinearLayout(context);
        percentLayoutView.setLayoutParams(lp);
        percentLayoutView.setOrientation(LinearLayout.VERTICAL);

        mTvPerCent = new TextView(context);
        LinearLayout.LayoutParams params = getDefaultLayoutParams();
        params.topMargin = 16;
        mTvPerCent.setLayoutParams(params);
        mTvPerCent.setTextSize(mPerCentTextSize);
        mTvPerCent.setTextColor(mPerCentTextColor);
        mTvPerCent.setShadowLayer(8, 0, 6, 0x0f000000);  // 设置阴影
        percentLayoutView.addView(mTvPerCent);
        // Placeholder that the first posted animation frame replaces when showPercent is on.
        mTvPerCent.setText("-/-");

        txtProgressExplainLabel = new TextView(context);
        txtProgressExplainLabel.setText(mPercentExplainLabel);
        txtProgressExplainLabel.setTextSize(mPercentExplainLabelSize);
        txtProgressExplainLabel.setTextColor(getResources().getColor(android.R.color.white));
        txtProgressExplainLabel.setLayoutParams(getDefaultLayoutParams());
        percentLayoutView.addView(txtProgressExplainLabel);
        addView(percentLayoutView);

        innerTextLayout = new LinearLayout(context);
        innerTextLayout.setLayoutParams(lp);
        innerTextLayout.setOrientation(LinearLayout.VERTICAL);


        //已下载xx.xxMB
        txtProgressValue = new TextView(context);
        txtProgressValue.setTextSize(mProgressValueTextSize);
        txtProgressValue.setTextColor(getResources().getColor(android.R.color.white));
        txtProgressValue.setLayoutParams(getDefaultLayoutParams());
        innerTextLayout.addView(txtProgressValue);


        //已下载“进度”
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

        //总共“进度”
        txtTotalProgressLabel = new TextView(context);
        txtTotalProgressLabel.setText(mPercentTotalLabel);
        txtTotalProgressLabel.setTextSize(mProgressLabelTextSize);
        txtTotalProgressLabel.setTextColor(getResources().getColor(android.R.color.white));
        txtTotalProgressLabel.setLayoutParams(getDefaultLayoutParams());
        innerTextLayout.addView(txtTotalProgressLabel);

        addView(innerTextLayout);

        // Exactly one of the two groups is visible. setShowPercent keeps the same pairing later.
        percentLayoutView.setVisibility(showPercent ? VISIBLE : GONE);
        innerTextLayout.setVisibility(showPercent ? GONE : VISIBLE);

        // onlyShowCurrentProgress is not read from attributes. The total value and its label
        // therefore start hidden unless setOnlyShowCurrentProgress(false) is called.
        txtTotalProgressValue.setVisibility(onlyShowCurrentProgress ? GONE : VISIBLE);
        txtTotalProgressLabel.setVisibility(onlyShowCurrentProgress ? GONE : VISIBLE);
    }

    private void setTypedArray(TypedArray types) {

        // Each value falls back to a default when the attribute is absent. Dimensions come back in
        // pixels.
        mFgColor = types.getColor(
                R.styleable.HyCsDownloadProgressBar_hy_cs_ele_progress_fg_color, DEFAULT_FG_COLOR);
        mBgColor = types
                .getColor(R.styleable.HyCsDownloadProgressBar_hy_cs_ele_progress_bg_color,
                        DEFAULT_BG_COLOR);
        strokeWidth = types.getDimension(R.styleable.HyCsDownloadProgressBar_hy_cs_ele_stroke_width,
                ResourceUtils.dpToPx(getContext(), 6));

        showPercent = types.getBoolean(R.styleable.HyCsDownloadProgressBar_hy_cs_ele_show_percent, true);

        mPerCentTextSize = types
                .getDimension(R.styleable.HyCsDownloadProgressBar_hy_cs_ele_progress_text_explain_size, 10);
        mProgressValueTextSize = types
                .getDimension(R.styleable.HyCsDownloadProgressBar_hy_cs_ele_progress_text_size, 35);

        mProgressLabelTextSize = types
                .getDimension(R.styleable.HyCsDownloadProgressBar_hy_cs_ele_progress_text_label_size, 11);

        // The percent text colour defaults to the foreground ring colour.
        mPerCentTextColor = types
                .getColor(R.styleable.HyCsDownloadProgressBar_hy_cs_ele_progress_text_color,
                        mFgColor);

        mPercentLabel = types.getString(R.styleable.HyCsDownloadProgressBar_hy_cs_ele_progress_text_label);

        mPercentTotalLabel = types.getString(R.styleable.HyCsDownloadProgressBar_hy_cs_ele_progress_text_total_label);
        isShowTxtAnim = types.getBoolean(R.styleable.HyCsDownloadProgressBar_hy_cs_ele_progress_is_show_anim, true);

        mPercentExplainLabel = types.getString(R.styleable.HyCsDownloadProgressBar_hy_cs_ele_progress_text_explain_label);
        mPercentExplainLabelSize = types
                .getDimension(R.styleable.HyCsDownloadProgressBar_hy_cs_ele_progress_text_explain_label_size, 12);

        // Runs before initView, but setPerCent only posts mDrawRunnable. The first frame, which
        // touches mTvPerCent, therefore runs after the text views exist.
        setPerCent(types.getInteger(R.styleable.HyCsDownloadProgressBar_hy_cs_ele_progress_percent, 0));
        // A TypedArray must be recycled once read, and nothing reads it after this.
        types.recycle();
    }


    private LinearLayout.LayoutParams getDefaultLayoutParams() {
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.gravity = Gravity.CENTER;
        return lp;
    }

    /**
     * 相对华丽显示百分比的方式
     * *
     *
     * @param showPercent showPercent
     */
    public void setShowPercent(boolean showPercent) {
        this.showPercent = showPercent;

        percentLayoutView.setVisibility(showPercent ? VISIBLE : GONE);

        innerTextLayout.setVisibility(!showPercent ? VISIBLE : GONE);
    }

    public void setOnlyShowCurrentProgress(boolean onlyShowCurrentProgress) {
        this.onlyShowCurrentProgress = onlyShowCurrentProgress;

        txtTotalProgressValue.setVisibility(onlyShowCurrentProgress ? GONE : VISIBLE);

        txtTotalProgressLabel.setVisibility(onlyShowCurrentProgress ? GONE : VISIBLE);
    }

    public boolean isOnlyShowCurrentProgress() {
        return onlyShowCurrentProgress;
    }

    public boolean isShowPercent() {
        return showPercent;
    }

    /**
     * Does nothing while the value/total group is in use. Otherwise it renders, for example, 45 as
     * "45%" at twice the view's text size.
     */
    private void setPerText(int per) {
        if (showPercent) {
            String text = per + "%";
            Spannable WordtoSpan = new Spannable.Factory().newSpannable(text);
            WordtoSpan.setSpan(new RelativeSizeSpan(2.0f), 0, text.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            mTvPerCent.setText(WordtoSpan);
        }
    }

    public void setPerTextColor(int color) {
        mTvPerCent.setTextColor(color);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // STROKE style makes drawArc produce a ring outline rather than a filled sector.
        if (mPaint == null) {
            mPaint = new Paint();
            mPaint.setAntiAlias(true); // 抗锯齿
            mPaint.setStyle(Paint.Style.STROKE);
            mPaint.setFilterBitmap(true);  // 设定是否使用图像过滤。如果启用，会影响位图的绘制，位图进行缩放等变换两者都会抗锯齿
        }

        drawSectorProgressBar(canvas, mPaint);

        super.onDraw(canvas);
    }

    /**
     * 绘制扇形进度条效果图
     */
    private void drawSectorProgressBar(Canvas canvas, Paint mPaint) {
        final int COEFFICIENT_FOR_FULL_SCALE = 360;
        final int COEFFICIENT_FOR_FULL_PROGRESS = 100;


        // Integer math truncates: 45% gives 162 degrees, and 33% gives 118 rather than 118.8.
        int mSweepAngle = mDrawPerCent * COEFFICIENT_FOR_FULL_SCALE / COEFFICIENT_FOR_FULL_PROGRESS;
        int strokeWidth = (int) this.strokeWidth;
        int innerStrokeWidth = strokeWidth >> 1;
        // Insetting by the full stroke width keeps the stroke, which is centred on the oval,
        // inside the view bounds.
        RectF rectF = new RectF(strokeWidth, strokeWidth, getWidth() - strokeWidth, getHeight() - strokeWidth);
        mPaint.setStrokeWidth(strokeWidth);

        // 画底层背景
        final int FULL_DRAW_SWEEP_ANGLE = 360;
        mPaint.setColor(mBgColor);
        // A start angle of -90 is twelve o'clock. The full 360-degree background is painted first
        // so the foreground arc lies on top of it.
        drawCornerArc(rectF, -90, FULL_DRAW_SWEEP_ANGLE, innerStrokeWidth, canvas, mPaint);

        // 画内层progressBar
        mPaint.setColor(mFgColor);
        mPaint.setShadowLayer(8, 0, 6, 0x0f000000);  // 设置阴影

        drawCornerArc(rectF, -90, mSweepAngle, innerStrokeWidth, canvas, mPaint);


    }


    private void drawCornerArc(RectF rectF, float startAngle, float sweepAngle, int innerStrokeWidth,
                               Canvas canvas, Paint mPaint) {
        // useCenter is false, so only the arc outline is stroked, with no lines to the centre.
        canvas.drawArc(rectF, startAngle, sweepAngle, false, mPaint);
    }


    /**
     * Sets the target; mDrawRunnable eases the drawn value toward it, and isPlaying keeps a single
     * runnable posted at a time.
     */
    public void setPerCent(int per) {
        mPerCent = per;

        // If a run is already posted, only the target changes, and that run picks up the new
        // target on its next frame.
        if (!isPlaying) {
            isPlaying = true;
            post(mDrawRunnable);
        }
    }

    /**
     * 更新进度条状态的数据
     *
     * @param value      当前进度
     * @param valueTotal 总进度
     */
    public void setProgress(float value, float valueTotal) {
        // The labels show the raw values rounded by getFloatDec, so 1.5 and 2 become "1.5" and
        // "2".
        txtProgressValue.setText(getFloatDec(value));
        txtTotalProgressValue.setText(getFloatDec(valueTotal));
        // Truncates toward zero; 1.5 of 2 gives 75. A total of 0 gives 0.
        int progress = valueTotal != 0 ? (int) (100 * value / valueTotal) : 0;
        setPerCent(progress);
    }

    public void setProgress(float value, float valueTotal, String valueProgress) {
        txtProgressValue.setText(getFloatDec(value));
        txtTotalProgressValue.setText(getFloatDec(valueTotal));
        // Sets the percent text directly without touching mPerCent, so the ring stays where it is.
        // If an animation run is still posted and showPercent is on, its next frame overwrites
        // this text.
        mTvPerCent.setText(valueProgress);
    }

    public void setProgress(float value, float valueTotal, Spanned valueProgress) {
        txtProgressValue.setText(getFloatDec(value));
        txtTotalProgressValue.setText(getFloatDec(valueTotal));
        mTvPerCent.setText(valueProgress);
    }

    public static String getFloatDec(float value) {
        // BigDecimal(float) keeps the float's exact binary value, which is then rounded half-up to
        // two places. So 1.234 becomes "1.23", and 2.0 prints as "2" because isDec finds no
        // hundredths.
        BigDecimal b = new BigDecimal(value);
        float rounded = b.setScale(2, BigDecimal.ROUND_HALF_UP).floatValue();
        return isDec(rounded) ? String.valueOf((int) rounded) : String.valueOf(rounded);
    }

    private static boolean isDec(float value) {
        // Returns true when the value has no non-zero tenths or hundredths. For 3.0 both sides are
        // 300; for 2.5 they are 200 and 250, so it returns false.
        int i = (int) value;
        int a = i * 100;
        int f = (int) (value * 100);

        return a == f;
    }
}
