/*
 * Draws an indeterminate circular spinner by hand, redrawing every frame because onDraw ends with
 * invalidate. An optional intro first grows a translucent disc and then hollows it into a ring.
 * Once the hollow reaches the ring's inner edge, a spinning arc starts whose sweep repeatedly
 * grows to about 290 degrees and shrinks back. Sizes, color and speeds come from styled
 * attributes. All animation progress lives in instance fields that advance one step per frame.
 */
package com.nd.hy.android.commons.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ProgressBar;

import com.nd.sdp.imapp.fix.Hack;

import com.nd.app.factory.tbdx.R;

public class CircularProgressBar extends ProgressBar {

    float radius1 = 0; //圆半径
    float radius2 = 0; //圆半径

    /**
     * Counts frames drawn with the intro hole at the ring's inner edge or beyond. A positive value
     * starts the arc, and reaching 50 lets the hole widen fully.
     */
    int cont = 0;
    boolean firstAnimationOver = false;

    /**
     * arcO is the arc's start angle and arcD its sweep, both in degrees.
     */
    int arcO = 0;
    int arcD = 1;
    /**
     * True while the sweep is shrinking.
     */
    boolean decay = false;
    int ringWidth; // 画笔宽度
    int progressRadius; // 进度圆半径
    int backgroundColor; // 进度条颜色
    int rotateRate; // 进度条旋转速率
    int progressRate; //圆弧增长速率
    boolean firstAnimationControl; //第一个动画

    public CircularProgressBar(Context context) {
        this(context, null);
        // 永不执行，仅引用 Hack 类
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }


    public CircularProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircularProgressBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Attributes are read by position in the styleable array: 0 is the radius (16 px default),
        // 1 the ring width (2 px), 2 the color, 3 the rotation step (4), 4 the growth step (6),
        // and 5 whether the intro plays.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CircularProgressBar, defStyle, 0);
        ringWidth = a.getDimensionPixelOffset(1, 2);
        progressRadius = a.getDimensionPixelOffset(0, 16);
        backgroundColor = a.getColor(2, Color.parseColor("#1E88E5"));
        rotateRate = a.getInteger(3, 4);
        progressRate = a.getInteger(4, 6);
        firstAnimationControl = a.getBoolean(5, true);
        a.recycle();
    }

    /**
     * Keeps the RGB of backgroundColor and sets alpha to 128, about half opacity; for 0xFF112233
     * the result is 0x80112233.
     */
    protected int makePressColor() {
        int red = (backgroundColor >> 16) & 0xFF; //获取颜色中的红色
        int green = (backgroundColor >> 8) & 0xFF; //获取颜色中的绿色
        int blue = (backgroundColor >> 0) & 0xFF; //获取颜色中的蓝色
        return Color.argb(128, red, green, blue);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The phases can overlap: once cont is positive, the arc is drawn over the intro until the
        // intro finishes.
        if (firstAnimationControl && !firstAnimationOver) {
            drawFirstAnimation(canvas);
        }
        if (!firstAnimationControl || cont > 0) {
            drawSecondAnimation(canvas);
        }

        // Requesting another draw at the end of each frame is what drives both animations.
        invalidate();
    }

    /**
     * Title: first animation
     */
    private void drawFirstAnimation(Canvas canvas) {
        // Grows the translucent disc by 1 px per frame, so a radius of 16 takes 16 frames. Every
        // circle is centered at (progressRadius, progressRadius), so the spinner fills a square
        // twice the radius wide at the view's top-left.
        if (radius1 < progressRadius) {
            Paint p = new Paint();
            p.setAntiAlias(true);
            p.setColor(makePressColor());
            radius1 = radius1 >= progressRadius ? progressRadius : radius1 + 1;
            canvas.drawCircle(progressRadius, progressRadius, radius1, p);
        } else {
            // The disc is drawn into an offscreen bitmap so the CLEAR circle below punches a hole
            // only in the disc, not in what the view's canvas already holds.
            Bitmap bm = Bitmap.createBitmap(progressRadius * 2, progressRadius * 2, Bitmap.Config.ARGB_8888);
            Canvas c = new Canvas(bm);
            Paint fillPaint = new Paint();
            fillPaint.setAntiAlias(true);
            fillPaint.setColor(makePressColor());
            c.drawCircle(progressRadius, progressRadius, progressRadius, fillPaint);

            Paint clearPaint = new Paint();
            clearPaint.setAntiAlias(true);
            clearPaint.setColor(getResources().getColor(android.R.color.transparent));
            PorterDuffXfermode m = new PorterDuffXfermode(PorterDuff.Mode.CLEAR);
            clearPaint.setXfermode(m);
            // The hole stops at the ring's inner edge until cont reaches 50, then widens to the
            // full radius. With radius 16 and ring 2, the hole reaches 14, holds while cont climbs
            // to 50, then takes two more frames to reach 16.
            if (cont >= 50) {
                radius2 = radius2 >= progressRadius ? progressRadius : radius2 + 1;
            } else {
                radius2 = radius2 >= progressRadius - ringWidth ? progressRadius - ringWidth : radius2 + 1;
            }
            c.drawCircle(progressRadius, progressRadius, radius2, clearPaint);
            canvas.drawBitmap(bm, 0, 0, new Paint());
            if (radius2 >= progressRadius - ringWidth) {
                cont++;
            }
            // A hole as wide as the disc leaves nothing to draw, so the intro ends.
            if (radius2 >= progressRadius) {
                firstAnimationOver = true;
            }
        }
    }

    private void drawSecondAnimation(Canvas canvas) {
        // The start angle is wrapped back into 0..359 once it passes 360, so it does not grow
        // without bound.
        if (arcO >= 360) {
            arcO = arcO % 360;
        }
        // From a sweep of 290, the sweep shrinks by progressRate while the start moves by
        // progressRate plus rotateRate, so the head still advances by rotateRate and the tail
        // catches up. While growing, the tail moves by rotateRate and the head by both. With
        // defaults 4 and 6, the sweep goes 1, 7, … 295, then drops by 6 back to 1.
        if (arcD >= 290 || decay) {
            decay = true;
            arcO += progressRate + rotateRate;
            arcD -= progressRate;
            if (arcD <= progressRate) {
                decay = false;
            }
        } else {
            arcO += rotateRate;
            arcD += progressRate;
        }
        Bitmap bm = Bitmap.createBitmap(progressRadius * 2, progressRadius * 2, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(bm);
        Paint fillPaint = new Paint();
        fillPaint.setAntiAlias(true);
        fillPaint.setColor(backgroundColor);
        // useCenter true draws a pie slice; clearing the inner circle of radius progressRadius -
        // ringWidth then leaves only a ring segment ringWidth thick.
        c.drawArc(new RectF(0, 0, progressRadius * 2, progressRadius * 2), arcO, arcD, true, fillPaint);

        Paint clearPaint = new Paint();
        clearPaint.setAntiAlias(true);
        clearPaint.setColor(getResources().getColor(android.R.color.transparent));
        PorterDuffXfermode m = new PorterDuffXfermode(PorterDuff.Mode.CLEAR);
        clearPaint.setXfermode(m);
        c.drawCircle(progressRadius, progressRadius, progressRadius - ringWidth, clearPaint);
        canvas.drawBitmap(bm, 0, 0, new Paint());
    }

    @Override
    public void setBackgroundColor(int color) {
        backgroundColor = color;
    }

}
