/*
 * Draws a ring-shaped progress arc behind a centered TextView that can show the percentage or a
 * custom string. The constructor reads styled attributes by index, builds the text view and, when
 * the initial percent is nonzero, starts progress. setProgress stores a target in mPerCent and
 * posts mDrawRunnable. The runnable moves mDrawPerCent toward that target and invalidates. onDraw
 * then paints a full background arc and a foreground arc sized by mDrawPerCent. isPlaying is
 * shared by both, so only one chain of posted runnables advances the value at a time.
 */
package com.nd.hy.ele.common.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nd.sdp.imapp.fix.Hack;

import com.nd.app.factory.tbdx.R;

public class CommonRingProgressBar extends RelativeLayout
{
    private static final int DEFAULT_FG_COLOR = 0xFF3598DB;
    private static final int DEFAULT_BG_COLOR = 0xFFD9D9D9;
    private int mFgColor;
    private int mBgColor;
    private float strokeWidth;
    private boolean isShowText;
    private boolean isShowAnim;
    private boolean isPlaying;
    private boolean isStartRound;
    private boolean isEndRound;
    private int mCenterTextColor;
    private float mCenterTextSize;
    private int totalAngle;

    private int mPerCent;
    private int mDrawPerCent;
    private String mCustomString;
    private int startAngle;
    private int endAngle;

    private TextView mTvCenter;
    private Paint mPaint;

    /**
     * Steps the displayed percent toward the target, reposting itself until the two are equal; a
     * target changed mid-animation is picked up on the next step.
     */
    private final Runnable mDrawRunnable = new Runnable()
    {
        {
            if (Boolean.FALSE)
            {
                System.out.println(Hack.class);
            }
        }

        @Override
        public void run()
        {
            if (isShowAnim)
            {
                if (mDrawPerCent < mPerCent)
                {
                    // Each step covers about one eighth of the remaining gap plus one, so it eases
                    // out and still moves when the gap is under 8. For example, from 0 toward 80
                    // the steps are 0, 11, 20, 28 and so on.
                    mDrawPerCent += ((mPerCent - mDrawPerCent) >> 3) +1;
                    if (mDrawPerCent > mPerCent)
                    {
                        mDrawPerCent = mPerCent;
                    }
                }else if (mDrawPerCent > mPerCent)
                {
                    mDrawPerCent -= ((mDrawPerCent - mPerCent) >> 3)+1;
                    if (mDrawPerCent < mPerCent)
                    {
                        mDrawPerCent = mPerCent;
                    }
                }
                if (TextUtils.isEmpty(mCustomString))
                {
                    setPerText(mDrawPerCent);    
                }
                invalidate();
                if (mDrawPerCent != mPerCent)
                {
                    // Reposts every 30 ms; isPlaying stays true, so setProgress calls meanwhile
                    // only change the target.
                    postDelayed(this, 30);
                } else
                {
                    // Clearing the flag lets the next setProgress post a new chain.
                    isPlaying = false;
                }
            } else
            {
                // Without animation, one pass jumps straight to the target and updates the text
                // unless a custom string is set.
                mDrawPerCent = mPerCent;
                if (TextUtils.isEmpty(mCustomString))
                {
                    setPerText(mDrawPerCent);
                }
                invalidate();
                isPlaying = false;
            }

        }
    };

    public CommonRingProgressBar(Context context)
    {
        this(context, null, 0);
        if (Boolean.FALSE)
        {
            System.out.println(Hack.class);
        }
    }

    public CommonRingProgressBar(Context context, AttributeSet attrs)
    {
        this(context, attrs, 0);
    }

    public CommonRingProgressBar(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        // ViewGroups skip onDraw by default; without this the arcs would never be painted.
        setWillNotDraw(false);
        TypedArray types = context.obtainStyledAttributes(attrs,
                                                          R.styleable.CommonRingProgressBar);
        setTypedArray(types);
        initView(context);

        // A percent given in XML is run through setProgress, so it is animated and shown like one
        // set in code.
        if (mPerCent != 0)
        {
            setProgress(mPerCent);
        }
    }

    protected void initView(Context context)
    {
        setGravity(Gravity.CENTER);
        mTvCenter = new TextView(context);
        LinearLayout.LayoutParams params = getDefaultLayoutParams();
        // Padding the text by the stroke width keeps it inside the ring's inner edge.
        int padding = (int) strokeWidth;
        mTvCenter.setPadding(padding, padding, padding, padding);
        mTvCenter.setLayoutParams(params);
        mTvCenter.setTextSize(TypedValue.COMPLEX_UNIT_PX, mCenterTextSize);
        mTvCenter.setTextColor(mCenterTextColor);
        addView(mTvCenter);
    }

    /**
     * Attribute indices 0 to 12 are read positionally and must match the styleable's order. The
     * default angles -90 and 270 give a 360 degree ring starting at twelve o'clock.
     */
    private void setTypedArray(TypedArray types)
    {
        mFgColor = types.getColor(0, DEFAULT_FG_COLOR);
        mBgColor = types.getColor(1, DEFAULT_BG_COLOR);
        strokeWidth = types.getDimension(2, TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6,
                                                                      getResources().getDisplayMetrics()));
        isShowText = types.getBoolean(5, false);
        mCenterTextColor = types.getColor(3, DEFAULT_FG_COLOR);
        mCenterTextSize = types.getDimension(4, TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 10,
                                                                          getResources().getDisplayMetrics()));
        isShowAnim = types.getBoolean(6, true);
        mPerCent = types.getInteger(7, 0);
        mCustomString = types.getString(8);
        isStartRound = types.getBoolean(9, true);
        isEndRound = types.getBoolean(10, true);
        startAngle = types.getInteger(11, -90);
        endAngle = types.getInteger(12, 270);
        // The full sweep the background covers, and the span that 100 percent maps onto.
        totalAngle = endAngle - startAngle;
        types.recycle();
    }

    private LinearLayout.LayoutParams getDefaultLayoutParams()
    {
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.gravity = Gravity.CENTER_VERTICAL;
        return lp;
    }

    /**
     * Only writes when text display is enabled, so a hidden label is never updated.
     */
    private void setPerText(int per)
    {
        if (isShowText)
        {
            String text = per + "%"; 
            mTvCenter.setText(text);
        }
    }

    protected void onDraw(Canvas canvas)
    {
        if (mPaint == null)
        {
            mPaint = new Paint();
            mPaint.setAntiAlias(true);
            mPaint.setStyle(Paint.Style.STROKE);
            mPaint.setFilterBitmap(true);     
        }
        drawSectorProgressBar(canvas, mPaint);
        // The arcs are painted first, and the child TextView draws over them afterwards.
        super.onDraw(canvas);
    }

    private void drawSectorProgressBar(Canvas canvas, Paint paint)
    {
        // Integer math with the multiply first, so 50 percent of 360 gives 180 without truncating
        // to zero.
        int sweepAngle = mDrawPerCent * totalAngle / 100;
        int w = (int) strokeWidth;
        // Both sides use getWidth, so the ring is a circle sized by width and the height is
        // ignored. Insetting by the stroke width keeps the stroke inside the view.
        RectF rectF = new RectF(w, w, getWidth() - w, getWidth() - w);
        paint.setStrokeWidth(w);         
        paint.setColor(mBgColor);
        paint.clearShadowLayer();
        drawCornerArc(rectF, startAngle, totalAngle, canvas, paint);
        paint.setColor(mFgColor);
        // The shadow is set only for the foreground arc; it is cleared again before the background
        // arc on each frame.
        paint.setShadowLayer(8, 0, 6, 0x0f000000);
        drawCornerArc(rectF, startAngle, sweepAngle, canvas, paint);        
        if (mDrawPerCent != 0)///<画两端的圆头
        {
            Paint circlePaint = new Paint();
            circlePaint.setAntiAlias(true);
            circlePaint.setColor(mFgColor);
            circlePaint.setStyle(Paint.Style.FILL);
            int cx1 = getWidth()/2;
            int cy1 = getWidth()/2;
            // Half the inset rect's size, so the cap circles sit on the stroke's center line.
            // Their radius w/2 matches half the stroke, giving rounded ends.
            int arcRadius = (getWidth()-2 * w)/2;
            if (isStartRound)
            {
                // In screen coordinates, 0 degrees points to three o'clock and angles grow
                // clockwise. Adding 360 leaves cos and sin unchanged.
                canvas.drawCircle((float) (cx1 + arcRadius * Math.cos((startAngle+360) * Math.PI / 180)), 
                                  (float) (cy1 + arcRadius * Math.sin((startAngle+360) * Math.PI / 180)), 
                                  w/2, circlePaint);
            }
            // At 100 percent the end cap is skipped. With the default full ring, the end meets the
            // start, where a cap is already drawn.
            if (isEndRound&&(mDrawPerCent!=100))
            {
                canvas.drawCircle((float) (cx1 + arcRadius * Math.cos((sweepAngle+360+startAngle) * Math.PI / 180)), 
                                  (float) (cy1 + arcRadius * Math.sin((sweepAngle+360+startAngle) * Math.PI / 180)), 
                                  w/2, circlePaint);
            }
        }        
    }

    private void drawCornerArc(RectF rectF, float startAngle, float sweepAngle, Canvas canvas,
            Paint paint)
    {
        canvas.drawArc(rectF, startAngle, sweepAngle, false, paint);
    }

    public void setProgress(int per)
    {
        // Only the upper bound is clamped; negative values are stored as given.
        mPerCent = per > 100 ? 100 : per;
        if (!isPlaying)
        {
            isPlaying = true;
            post(mDrawRunnable);
        }
        // A custom string replaces the percentage text, which the runnable then leaves alone.
        if (isShowText && !TextUtils.isEmpty(mCustomString))
        {
            mTvCenter.setText(mCustomString);
        }
    }
}
