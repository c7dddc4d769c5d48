/*
 * Draws a circular progress ring with a play icon near its left edge, vertically centred. All
 * constructors route through init, which reads colours, the icon margin and the ring width from
 * styled attributes and adds the icon. setProgress stores a percent and invalidates. onDraw then
 * paints a full ring, whose colour and icon depend on whether the percent is above zero, and
 * overlays a clockwise arc from the top that is proportional to the percent.
 */
package com.nd.sdp.android.view.template.view.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Build;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.nd.app.factory.tbdx.R;

public class RingPlayProgressBar extends RelativeLayout {

    /**
     * Also the inset of the drawing rectangle, so a stroke of this width stays inside the view.
     */
    private int mWidth; // 环的宽度

    private ImageView imageView;

    private int mPercent; // 进度百分比
    private Paint mPaint; // 画笔
    private RectF rectF;
    private int mFgColor,mBgColor,mUnableColor; //前景色，背景色,不可播放色
    private int mMargin;

    public RingPlayProgressBar(Context context) {
        this(context, null);
    }

    public RingPlayProgressBar(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RingPlayProgressBar(Context context, @Nullable AttributeSet attrs, int defStyleAttr){
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr, 0);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public RingPlayProgressBar(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes){
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context, attrs, defStyleAttr, defStyleRes);
    }

    private void init(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        // Attributes are read by index; the defaults of 34 for the margin and 2 for the width are
        // raw pixels.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.VtRingPlayProgressBar,
                defStyleAttr, defStyleRes);
        mFgColor = typedArray.getColor(0,getResources().getColor(R.color.ele_vt_gray_bbb));
        mBgColor = typedArray.getColor(1,getResources().getColor(R.color.ele_vt_color14));
        mUnableColor = typedArray.getColor(2,getResources().getColor(R.color.ele_vt_color9));
        mMargin = typedArray.getDimensionPixelSize(3, 34);
        mWidth = typedArray.getDimensionPixelSize(4, 2);
        typedArray.recycle();
        // A ViewGroup skips onDraw by default; without this no ring is drawn.
        setWillNotDraw(false);

        imageView = new ImageView(getContext());
        imageView.setImageResource(R.drawable.ele_vt_ic_play_gray);
        LayoutParams lp = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.addRule(RelativeLayout.CENTER_VERTICAL);
        lp.leftMargin = mMargin;
        addView(imageView, lp);
    }

    /**
     * 设置进度并刷新界面
     *
     * @param percent
     */
    public void setProgress(int percent) {
        // Not clamped: above 100 the arc sweeps 360 degrees or more and covers the ring, and zero
        // or below takes the disabled branch in onDraw.
        this.mPercent = percent;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (null == mPaint) {
            mPaint = new Paint();
            mPaint.setAntiAlias(true); // 设置画笔为抗锯齿
            mPaint.setStyle(Paint.Style.STROKE); // 设置画笔风格
            mPaint.setFilterBitmap(true);
            mPaint.setStrokeWidth(mWidth);
        }
        if(null == rectF) {
            // Built once, from the size at the first draw, and inset by the ring width on every
            // side.
            rectF = new RectF(mWidth, mWidth, getWidth() - mWidth, getHeight() - mWidth);
        }
        // A positive percent shows the blue icon over an mBgColor ring; otherwise the gray icon
        // over an mUnableColor ring.
        if (mPercent > 0) {
            imageView.setImageResource(R.drawable.ele_vt_ic_play_blue);
            mPaint.setColor(mBgColor);
            canvas.drawArc(rectF, -90, 360, false, mPaint);
        } else {
            imageView.setImageResource(R.drawable.ele_vt_ic_play_gray);
            mPaint.setColor(mUnableColor);
            canvas.drawArc(rectF, -90, 360, false, mPaint);
        }
        mPaint.setColor(mFgColor);
        // Integer arithmetic: 25 gives 25*360/100 = 90 degrees, and 33 gives 11880/100 = 118 with
        // the remainder dropped.
        canvas.drawArc(rectF, -90, mPercent * 360 / 100, false, mPaint);
    }

}
