/*
 * Draws a TextView over a filled rounded rectangle and a rounded outline. The colors, corner
 * radius and stroke width come from the SettingRoundTextView attributes, with class defaults when
 * they are unset. onDraw paints the fill, then the outline, then lets TextView draw the text on
 * top. The two setters change a color and redraw.
 */
package com.nd.setting.widget.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.TextView;

import com.nd.app.factory.tbdx.R;

public class RoundTextView extends TextView {

    private Paint mPaint;

    private Paint mStrokePaint;

    /**
     * A color int of 0 is fully transparent, so the outline is invisible unless the attribute or
     * setStrokeColor supplies a color.
     */
    private static int TEXT_STROKE_COLOR_DEFAULT = 0;

    /**
     * Likewise, the fill is transparent by default.
     */
    private static int TEXT_BACKGROUND_COLOR_DEFAULT = 0;

    /**
     * This fallback is used as raw pixels, with no density scaling, whereas the attribute value is
     * converted by getDimension.
     */
    private static float TEXT_CORNER_SIZE_DEFAULT = 5.0f;

    /**
     * A Paint stroke width of 0 draws a one-pixel hairline, not nothing.
     */
    private static float TEXT_STROKE_SIZE_DEFAULT = 0.0f;

    private  int mBackgroundColor;

    private  int mStrokeColor;

    private  float mCornerSize;

    private float mStrokeWidth;

    public RoundTextView(Context context) {
        this(context, null);
    }

    public RoundTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initView(context, attrs, defStyleAttr);
    }

    private void initView(Context context, AttributeSet attrs, int defStyleAttr) {
        TypedArray a = context.getTheme().obtainStyledAttributes(
                attrs, R.styleable.SettingRoundTextView, defStyleAttr, 0);

        mStrokeColor = a.getColor(R.styleable.SettingRoundTextView_strokecolor, TEXT_STROKE_COLOR_DEFAULT);
        mBackgroundColor = a.getColor(R.styleable.SettingRoundTextView_bgcolor, TEXT_BACKGROUND_COLOR_DEFAULT);
        mCornerSize = a.getDimension(R.styleable.SettingRoundTextView_cornersize, TEXT_CORNER_SIZE_DEFAULT);
        mStrokeWidth = a.getDimension(R.styleable.SettingRoundTextView_strokeSize, TEXT_STROKE_SIZE_DEFAULT);
        if (a != null) {
            a.recycle();
        }

        mPaint = new Paint();
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setAntiAlias(true);

        mStrokePaint = new Paint();
        mStrokePaint.setStyle(Paint.Style.STROKE);
        mStrokePaint.setAntiAlias(true);
    }

    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Empty text returns before super.onDraw, so the fill, the outline and the text are all
        // skipped.
        if (getText().toString().length() == 0 ) {
            return;
        }
        mPaint.setColor(mBackgroundColor);
        int width = getMeasuredWidth();
        int height = getMeasuredHeight();
        RectF rect = new RectF(0, 0, width, height);
        // The rectangle spans the whole measured size.
        canvas.drawRoundRect(rect, mCornerSize, mCornerSize, mPaint);

        mStrokePaint.setColor(mStrokeColor);
        mStrokePaint.setStrokeWidth(mStrokeWidth);
        RectF strokeRect = new RectF(0, 0, width, height);
        // The stroke is centred on the rectangle's edge, so only its inner half lies within the
        // view.
        canvas.drawRoundRect(strokeRect, mCornerSize ,mCornerSize , mStrokePaint);

        // Calling super last puts the text above the fill and the outline.
        super.onDraw(canvas);
    }

    public void setStrokeColor(int color){
        mStrokeColor = color;
        invalidate();
        requestLayout();
    }

    public void setBgColor(int color){
        mBackgroundColor =  color;
        invalidate();
        requestLayout();
    }
}
