/*
 * A ring-shaped progress indicator: a RelativeLayout that draws a full background ring and a
 * partial foreground arc, with the percentage text and an optional subtitle stacked in its centre.
 * The constructor builds the two TextViews, reads the styled attributes, starts the animation to
 * the initial value, and then adds the text column. Each setPerCent call cancels any running
 * ValueAnimator and animates from the value currently shown to the new target. Each animation
 * frame passes through setupPerCent, which stores the shown value, refreshes the text through the
 * presenter and invalidates the view so onDraw repaints the arc.
 */
package com.nd.hy.android.commons.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nd.sdp.imapp.fix.Hack;
import com.nineoldandroids.animation.ValueAnimator;

import com.nd.app.factory.tbdx.R;

/**
 * 环形进度条。
 */
public class RingProgressView extends RelativeLayout implements ValueAnimator.AnimatorUpdateListener {

    /**
     * Used whenever no presenter is set; the cast truncates toward zero, so 99.9 shows as "99%".
     */
    public static final IPerPresenter DEFAULT_PRESENTER = new IPerPresenter() {
        {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        @Override
        public String genText(float per) {
            return ((int) per) + "%";
        }
    };
    private static final int DEFAULT_BG_COLOR = 0xFFD8D8D8;
    private static final int DEFAULT_FG_COLOR = 0xFF1E98FB;
    private static final int FULL_ANGLE = 360;
    private Paint mPaintCircle;
    private IPerPresenter mPerPresenter;

    /**
     * Target value from the last setter; onAnimationUpdate compares it with mDrawPerCent to tell
     * when the animation has arrived.
     */
    private float mPerCent;
    /**
     * Value currently drawn and shown; it starts at 0 and is the start point of the next
     * animation, so a change in mid-animation continues from where the ring is.
     */
    private float mDrawPerCent;
    private int mFgColor;
    private int mBgColor;

    private int strokeWidth;

    private Paint mPaint;

    private boolean isPlaying;

    private TextView mTvPerCent;
    private TextView mTvSubHead;
    private boolean isTitleFirst;

    private ValueAnimator mCurrAnimator;

    public RingProgressView(Context context) {
        this(context, null);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public RingProgressView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RingProgressView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
        // A ViewGroup skips onDraw by default; without this line the ring would never be painted.
        setWillNotDraw(false);
        TypedArray types = context.obtainStyledAttributes(attrs, R.styleable.RingProgressView);

        // Must follow initView because it sets text on both TextViews; it also starts the first
        // animation from 0 to the attribute value.
        setTypedArray(types);

        types.recycle();

        // 添加自己的主标题，百分比数。
        appendViews(context);
    }

    private void appendViews(Context context) {
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams
                .WRAP_CONTENT);

        lp.addRule(RelativeLayout.CENTER_IN_PARENT);

        LinearLayout layout = new LinearLayout(context);
        layout.setLayoutParams(lp);

        layout.setOrientation(LinearLayout.VERTICAL);

        // isTitleFirst was read in setTypedArray, which is why appendViews runs after it.
        if (isTitleFirst) {
            layout.addView(mTvSubHead);
            layout.addView(mTvPerCent);
        } else {
            layout.addView(mTvPerCent);
            layout.addView(mTvSubHead);
        }

        addView(layout);
    }

    private void initView(Context context) {
        mTvPerCent = new TextView(context);
        mTvPerCent.setLayoutParams(getDefaultLayoutParams());
        mTvPerCent.setText("-");

        mTvSubHead = new TextView(context);
        mTvSubHead.setLayoutParams(getDefaultLayoutParams());
    }

    private void setTypedArray(TypedArray types) {
        mFgColor = types.getColor(0, DEFAULT_FG_COLOR);
        mBgColor = types.getColor(1, DEFAULT_BG_COLOR);
        // Falls back to 16 px; half of it becomes the radius of the round end caps.
        strokeWidth = types.getDimensionPixelOffset(8, 16);

        isTitleFirst = types.getBoolean(9, false);

        setPerCent(types.getInteger(2, 0));

        // 百分比数字
        mTvPerCent.setTextSize(TypedValue.COMPLEX_UNIT_PX, types.getDimension(4,
                TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 20, getResources().getDisplayMetrics())));

        mTvPerCent.setTextColor(types.getColor(3, 0xFFBB0000));

        // 副标题
        setSubHead(types.getString(5));
        mTvSubHead.setTextSize(TypedValue.COMPLEX_UNIT_PX, types.getDimension(7,
                TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14, getResources().getDisplayMetrics())));
        mTvSubHead.setTextColor(types.getColor(6, Color.BLACK));
    }

    /**
     * 生成默认的布局参数
     */
    private LinearLayout.LayoutParams getDefaultLayoutParams() {
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);

        lp.gravity = Gravity.CENTER;

        return lp;
    }

    public IPerPresenter getPerPresenter() {
        return mPerPresenter;
    }

    public void setPerPresenter(IPerPresenter perPresenter) {
        mPerPresenter = perPresenter;
    }


    public void setPerCent(float v) {
        // Cancelling the old animator before creating the new one means only one animator at a
        // time drives mDrawPerCent.
        mPerCent = v;

        if (mCurrAnimator != null) {
            mCurrAnimator.cancel();
        }
        mCurrAnimator = ValueAnimator.ofFloat(mDrawPerCent, v).setDuration(1000);
        mCurrAnimator.addUpdateListener(this);
        mCurrAnimator.start();
    }

    public void setPerCentNoAnim(float v) {
        mPerCent = v;
        if (mCurrAnimator != null) {
            mCurrAnimator.cancel();
            mCurrAnimator = null;
        }
        // Jumps straight to v, updating text and ring in one step.
        setupPerCent(v);
    }

    public void setPerCent(final float v, int delay) {
        // delay is in milliseconds; zero or negative applies the value at once.
        if (delay > 0) {
            postDelayed(new Runnable() {
                {
                    if (Boolean.FALSE) {
                        System.out.println(Hack.class);
                    }
                }

                @Override
                public void run() {
                    setPerCent(v);
                }
            }, delay);
        } else {
            setPerCent(v);
        }
    }


    @Override
    public void onAnimationUpdate(ValueAnimator valueAnimator) {
        setupPerCent((Float) valueAnimator.getAnimatedValue());
        // When the shown value reaches the target, the animator is dropped so the next setPerCent
        // starts fresh.
        if (mDrawPerCent == mPerCent) {
            mCurrAnimator.cancel();
            mCurrAnimator = null;
        }
    }

    private void setupPerCent(float value) {
        mDrawPerCent = value;

        if (mPerPresenter == null) {
            // Lazily installs the default so a null presenter from setPerPresenter still produces
            // text.
            mPerPresenter = DEFAULT_PRESENTER;
        }
        mTvPerCent.setText(mPerPresenter.genText(mDrawPerCent));

        invalidate();
    }

    public void setSubHead(CharSequence text) {
        // Null or empty text hides the subtitle with GONE, so it takes no space and the percentage
        // sits alone in the centre.
        boolean bNoSub = TextUtils.isEmpty(text);
        mTvSubHead.setText(bNoSub ? "" : text);
        mTvSubHead.setVisibility(bNoSub ? GONE : VISIBLE);
    }

    @Override
    protected void onDraw(Canvas canvas) {

        if (mPaint == null) {
            mPaint = new Paint();
            mPaint.setAntiAlias(true);
            mPaint.setStyle(Paint.Style.STROKE);
            mPaint.setFilterBitmap(true);
        }

        drawSectorProgressBar(canvas, mPaint);

        super.onDraw(canvas);
    }

    /**
     * 绘制环形
     */
    @SuppressLint("DrawAllocation")
    private void drawSectorProgressBar(Canvas canvas, Paint paint) {
        // 进度
        int sweepAngle = (int) mDrawPerCent * FULL_ANGLE / 100;
        // 绘制起始位置
        int w = strokeWidth;
        // Insets the oval by the whole stroke width so the stroke, centred on the path, stays
        // inside the view; a 200x200 view with w = 16 gives the rect 16..184.
        RectF rectF = new RectF(w, w, getWidth() - w, getHeight() - w);
        paint.setStrokeWidth(w);

        {
            // 背景
            paint.setColor(mBgColor);
            // Starts at -90, the top of the oval, and sweeps the full circle clockwise; both end
            // caps land on the same point.
            drawCornerArc(rectF, -90, 360, w >> 1, canvas, paint, true);

            // 前景
            paint.setColor(mFgColor);
            // At 0% no caps are drawn, so no dot appears at the top.
            drawCornerArc(rectF, -90, sweepAngle, w >> 1, canvas, paint, sweepAngle > 0);
        }

    }

    /*
     * 画圆弧，可在两端画圆形端点
     */
    private void drawCornerArc(RectF rectF,
                               float startAngle,
                               float sweepAngle,
                               int radius,
                               Canvas canvas,
                               Paint paint, boolean drawCircle) {
        canvas.drawArc(rectF, startAngle, sweepAngle, false, paint);

        // The centre and the two half-axes come from the rectangle. drawArc puts an angle on the
        // oval as the point of the unit circle stretched by them, and so do the end caps, which
        // thus stay on the arc for any view shape.
        float rx = rectF.width() / 2;
        // With the 16..184 rect, rx and ry are both 84 and the centre is (100, 100).
        float ry = rectF.height() / 2;
        float centerX = rectF.centerX();
        float centerY = rectF.centerY();

        //角度
        float startRadians = (float) (startAngle * Math.PI / 180);
        float endRadians = (float) ((startAngle + sweepAngle) * Math.PI / 180);
        //两端圆角的中心位置
        float[] startPoint = computePoint(centerX, centerY, startRadians, rx, ry);
        float[] endPoint = computePoint(centerX, centerY, endRadians, rx, ry);

        if (drawCircle) {
            if (mPaintCircle == null) {
                mPaintCircle = new Paint();
                mPaintCircle.setStyle(Paint.Style.FILL);
                mPaintCircle.setAntiAlias(true);
            }

            // The caps take the colour just set for the arc, so background and foreground caps
            // match their arcs.
            mPaintCircle.setColor(paint.getColor());

            canvas.drawCircle(startPoint[0], startPoint[1], radius, mPaintCircle);
            canvas.drawCircle(endPoint[0], endPoint[1], radius, mPaintCircle);

        }
    }

    private float[] computePoint(float x, float y, float angle, float radiusX, float radiusY) {
        // At -90 degrees cos is 0 and sin is -1, giving (x, y - radiusY), the top of the oval
        // where the arc starts.
        double xPos = x + Math.cos(angle) * radiusX;
        double yPos = y + Math.sin(angle) * radiusY;
        return new float[] {(float) xPos, (float) yPos};
    }


    public static interface IPerPresenter {
        String genText(float per);
    }
}
