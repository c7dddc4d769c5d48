/*
 * Draws a vertical funnel of stacked trapezoid blocks, one per array index, centred on a shared
 * vertical line, and reports which block a tap lands on. setDatas supplies the per-block widths,
 * heights, colours and titles. onDraw turns these into pixel scales through initData, then walks
 * the blocks from top to bottom, giving each block's bottom edge the width of the block below so
 * the shapes join. onTouchEvent repeats the same walk with the scales, centre line and path object
 * left by the last onDraw, and passes the index of the hit block to the OnHopperClickListener.
 * Width values are scaled against maxWidth, and height values share whatever vertical space
 * remains after fixed gaps.
 */
package com.nd.cloudoffice.library.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Region;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.appfactory.AppFactory;

public class CustomerHopperView extends View {

/**
 * Per-block width and height values in data units, with index 0 as the top block; onDraw draws
 * nothing unless widthSizes, heightSizes and colors have equal lengths and titles is set.
 */
private int[] widthSizes;
/**
 * Data value that maps to the full content width; when it is 0, initData keeps its previous
 * scales.
 */
private int maxWidth;
private int[] heightSizes;
private int[] colors;
private int[] shadeColors;
/**
 * Pixels per width unit and per height unit, recomputed by initData on each draw and reused by
 * onTouchEvent.
 */
private float perWidth;
private float perHeight;
/**
 * Pixel height of the last, inverted block; it starts at 30 dp and is replaced by initData from
 * the last block's width.
 */
private float lastHeight;
/**
 * X of the funnel's centre line: half the content width, integer-divided, plus left padding, so a
 * width of 501 gives 250 plus the padding.
 */
private float central;
/**
 * Content size in pixels from the last onDraw; height also excludes yOffset above and below.
 */
private int width;
private int height;
private float density;
private Paint dataPaint;//绘制数据图形
private Paint linePaint;//绘制边框
private Paint textPaint;
private String[] titles;
/**
 * onTouchEvent reuses this object, so it depends on onDraw having built at least one block first.
 */
private Path mPath;
private int textSize;
private float yOffset;//上下偏移

/**
 * Both are scaled by density; minDefaultWidth is the width of zero-width blocks and, halved, the
 * fixed gap added below each non-last block.
 */
private float minDefaultWidth;//默认最小宽度
private float minDefaultHeight;//默认最小高度
private boolean[] abnormals;//异常报警标志
private int boldIndex = -1;

public CustomerHopperView(Context context) {
    this(context, null);
    if (Boolean.FALSE) {
        System.out.println(Hack.class);
    }
}

public CustomerHopperView(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
}

/**
 * Reads density from the current activity's display; with no current activity, density and every
 * dp-based size stay 0, so gaps, offsets and text size are all 0.
 */
public CustomerHopperView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);

    if(AppFactory.instance().getCurrentActivityContext() != null){
        Display display = ((Activity)AppFactory.instance().getCurrentActivityContext()).getWindowManager().getDefaultDisplay();
        DisplayMetrics dm = new DisplayMetrics();
        display.getMetrics(dm);
        density = dm.density;

        minDefaultHeight = density * 10;
        minDefaultWidth = 20 * density;
        yOffset = 10 * density;
        lastHeight = 30 * density;//倒梯形高度
    }
}

private OnHopperClickListener mHopperListener;

public void setOnHopperClickListener(OnHopperClickListener listener) {
    mHopperListener = listener;
}

/**
 * Keeps the given array references as they are, so later changes to them show at the next draw;
 * nothing here requests a redraw.
 */
public void setDatas(int[] widthData, int[] heightData, int maxDataWidth, int[] colorData, int[] shadeColor, String[] titleData, boolean[] abnormal, int size) {
    this.widthSizes = widthData;
    this.maxWidth = maxDataWidth;
    this.heightSizes = heightData;
    this.colors = colorData;
    this.shadeColors = shadeColor;
    this.titles = titleData;
    this.abnormals = abnormal;
    this.textSize = size;
}

public void setBoldIndex(int index){
    boldIndex = index;
}

/**
 * Any AT_MOST dimension becomes 300 px; EXACTLY and UNSPECIFIED keep the size set by
 * super.onMeasure.
 */
@Override
protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    int specWidthMode = MeasureSpec.getMode(widthMeasureSpec);
    int specWidthSize = MeasureSpec.getSize(widthMeasureSpec);
    int specHeightMode = MeasureSpec.getMode(heightMeasureSpec);
    int specHeightSize = MeasureSpec.getSize(heightMeasureSpec);
    if (specWidthMode == MeasureSpec.AT_MOST && specHeightMode == MeasureSpec.AT_MOST) {
        setMeasuredDimension(300, 300);
    } else if (specWidthMode == MeasureSpec.AT_MOST) {
        setMeasuredDimension(300, specHeightSize);
    } else if (specHeightMode == MeasureSpec.AT_MOST) {
        setMeasuredDimension(specWidthSize, 300);
    }
}

@Override
protected void onDraw(Canvas canvas) {
    super.onDraw(canvas);

    int paddindLeft = getPaddingLeft();
    int paddindRight = getPaddingRight();
    int paddindTop = getPaddingTop();
    int paddindBottom = getPaddingBottom();
    // Recomputed on each draw so that a size or padding change is picked up before initData
    // derives the scales.
    width = getWidth() - paddindLeft - paddindRight;
    height = getHeight() - paddindBottom - paddindTop - (int) (yOffset * 2);//上下预留边距
    initData();

    initPaint();

    if (widthSizes == null || heightSizes == null ||
            colors == null || titles == null ||
            widthSizes.length != heightSizes.length ||
            heightSizes.length != colors.length) {
        return;
    }
    central = (width / 2) + paddindLeft;	// 中心线
    float lastHeightSize = paddindTop + yOffset;
    float heightSize = paddindTop + yOffset;
    float lastWidthSize = 0;

    // lastHeightSize is the current block's top y and heightSize its bottom; each branch advances
    // both by the same amount, so every block starts where the previous one ended.
    for (int i = 0; i < widthSizes.length; i++) {

        mPath = new Path();
        textPaint.setColor(colors[i]);
        linePaint.setColor(colors[i]);

        // A zero-width block becomes a small trapezoid minDefaultWidth / 2 tall, with a top
        // minDefaultWidth wide and a bottom matching the next block's width (or, for the last
        // block, its own top), so the funnel stays connected.
        if (widthSizes[i] == 0) {
            float nextWidthSize;
            if (i == 0) {
                lastWidthSize = minDefaultWidth;
                heightSize = heightSize + minDefaultWidth / 2;
                nextWidthSize = perWidth * widthSizes[i + 1];
                if(widthSizes[i + 1] == 0){
                    nextWidthSize = minDefaultWidth;
                }
            } else if (i == widthSizes.length - 1) {
                heightSize = heightSize + minDefaultWidth / 2;
                nextWidthSize = lastWidthSize;
            }else {
                heightSize = heightSize + minDefaultWidth / 2;
                nextWidthSize = perWidth * widthSizes[i + 1];
                if(widthSizes[i + 1] == 0){
                    nextWidthSize = minDefaultWidth;
                }
            }
            mPath.moveTo(central - lastWidthSize / 2, lastHeightSize);
            mPath.lineTo(central + lastWidthSize / 2, lastHeightSize);
            mPath.lineTo(central + nextWidthSize / 2, heightSize);
            mPath.lineTo(central - nextWidthSize / 2, heightSize);
            mPath.close();

            float shader_sx = central - lastWidthSize / 2;
            float shader_ex = central + lastWidthSize / 2;
            // Horizontal gradient: the 0.5 stop keeps the left half in colors[i], which then
            // blends to shadeColors[i] at the right edge; CLAMP extends the end colours beyond
            // that range.
            Shader mShader = new LinearGradient(shader_sx, lastHeightSize,
                    shader_ex, lastHeightSize, new int[]{colors[i],
                    shadeColors[i]}, new float[]{0.5f, 1f},
                    Shader.TileMode.CLAMP);
            dataPaint.setShader(mShader);
            canvas.drawPath(mPath, dataPaint);

            lastHeightSize += lastWidthSize / 2;
            continue;
        }
        // A non-last block grows by its scaled height plus a fixed minDefaultWidth / 2; a height
        // value of 0 leaves only the fixed part.
        if (i < widthSizes.length - 1) {
            if (heightSizes[i] == 0) {
                heightSize = heightSize + minDefaultWidth / 2;
            } else {
                heightSize = heightSize
                        + perHeight * heightSizes[i] + minDefaultWidth / 2;
            }
        } else {//当前为最后一块区域，为倒梯形
            // The last block narrows to two thirds of its width over lastHeight, with each side
            // moving in by one sixth of the width.
            heightSize = lastHeightSize + lastHeight;
            mPath.moveTo(central - perWidth * widthSizes[i] / 2, lastHeightSize);
            mPath.lineTo(central + perWidth * widthSizes[i] / 2, lastHeightSize);
            mPath.lineTo(central + perWidth * widthSizes[i] * 2 / 3 / 2, heightSize);
            mPath.lineTo(central - perWidth * widthSizes[i] * 2 / 3 / 2, heightSize);
            mPath.close();

            float shader_sx = central - widthSizes[i] * perWidth / 2;
            float shader_ex = central + widthSizes[i] * perWidth / 2;
            Shader mShader = new LinearGradient(shader_sx, lastHeightSize,
                    shader_ex, lastHeightSize, new int[]{colors[i],
                    shadeColors[i]}, new float[]{0.5f, 1f},
                    Shader.TileMode.CLAMP);
            dataPaint.setShader(mShader);
            canvas.drawPath(mPath, dataPaint);
            continue;
        }

        // The bottom edge takes the next block's width, or minDefaultWidth when that block is zero
        // wide.
        lastWidthSize = perWidth * widthSizes[i + 1];
        if(widthSizes[i + 1] == 0){
            lastWidthSize = minDefaultWidth;
        }
        mPath.moveTo(central - perWidth * widthSizes[i] / 2, lastHeightSize);
        mPath.lineTo(central + perWidth * widthSizes[i] / 2, lastHeightSize);
        mPath.lineTo(central + lastWidthSize / 2, heightSize);
        mPath.lineTo(central - lastWidthSize / 2, heightSize);
        mPath.close();

        // The gradient spans whichever edge is wider; in the else branch it runs from right to
        // left, so the shade falls on the left edge.
        if (widthSizes[i] * perWidth > lastWidthSize) {
            float shader_sx = central - widthSizes[i] * perWidth / 2;
            float shader_ex = central + widthSizes[i] * perWidth / 2;
            Shader mShader = new LinearGradient(shader_sx, lastHeightSize,
                    shader_ex, lastHeightSize, new int[]{colors[i],
                    shadeColors[i]}, new float[]{0.5f, 1f},
                    Shader.TileMode.CLAMP);
            dataPaint.setShader(mShader);
            canvas.drawPath(mPath, dataPaint);
        } else {
            float shader_sx = central + lastWidthSize / 2;
            float shader_ex = central - lastWidthSize / 2;
            Shader mShader = new LinearGradient(shader_sx, lastHeightSize,
                    shader_ex, lastHeightSize, new int[]{colors[i],
                    shadeColors[i]}, new float[]{0.5f, 1f},
                    Shader.TileMode.CLAMP);
            dataPaint.setShader(mShader);
            canvas.drawPath(mPath, dataPaint);
        }

        if (heightSizes[i] == 0) {
            lastHeightSize += minDefaultWidth / 2;
        } else {
            lastHeightSize += perHeight * heightSizes[i] + minDefaultWidth / 2;
        }

    }

}

/**
 * 数据准备
 */
private void initData() {
    if (maxWidth == 0) {
        return;
    }
    // Float division: width 1000 with maxWidth 300 gives perWidth 3.33, so the widest block is
    // 1000 px wide. If maxWidth is 0, perWidth and perHeight keep their previous values.
    perWidth = (float) width / maxWidth;		// 单位宽度
    if(widthSizes != null){
        // A sixth of the width times tan(60°) makes each side slope at 60° as it moves in by w/6,
        // so a 1000 px block gives about 1000 / 6 * 1.732 ≈ 289 px.
        lastHeight = widthSizes[widthSizes.length - 1] * perWidth / 6 * (float)Math.tan(Math.PI/3);//最后一块倒梯形的高度
    }
    float totalHeight = 0;
    float zeroHeight = 0;
    // Sums all height values; each zero-height block after index 0 that has a nonzero width also
    // adds lastHeight pixels to zeroHeight.
    for (int i = 0; i < heightSizes.length; i++) {
        if (heightSizes[i] == 0) {
            if(i == 0 || widthSizes[i] == 0){
                continue;
            }
            zeroHeight += lastHeight;
        }

        totalHeight = totalHeight + heightSizes[i];
    }
    if (totalHeight == 0) {
        perHeight = 0;
    } else {
        // The space left after zeroHeight and a fixed 5 * minDefaultWidth / 2 is shared out per
        // height unit: height 600, minDefaultWidth 40, no zero heights and a total of 100 give
        // (600 - 100) / 100 = 5 px per unit.
        perHeight = (height - zeroHeight - 5 * minDefaultWidth / 2) / totalHeight;
    }

}

/**
 * 画笔
 */
private void initPaint() {
    // Rebuilt on each draw so that a textSize given to setDatas, multiplied by density, takes
    // effect.
    dataPaint = new Paint();
    dataPaint.setAntiAlias(true);
    dataPaint.setStyle(Paint.Style.FILL);
    linePaint = new Paint();
    linePaint.setAntiAlias(true);
    linePaint.setStyle(Paint.Style.STROKE);
    linePaint.setStrokeWidth(5);
    textPaint = new Paint();
    textPaint.setAntiAlias(true);
    textPaint.setStrokeWidth(5);
    textPaint.setTextSize(textSize * density);
    textPaint.setStyle(Paint.Style.FILL);
}

/**
 * Always returns true so the view keeps receiving the gesture after ACTION_DOWN; only ACTION_UP is
 * acted on.
 */
@Override
public boolean onTouchEvent(MotionEvent event) {
    int x = (int) event.getX();
    int y = (int) event.getY();
    switch (event.getAction()) {
        case MotionEvent.ACTION_UP:
            if (widthSizes == null || heightSizes == null || colors == null ||
                    titles == null || widthSizes.length != heightSizes.length ||
                    heightSizes.length != colors.length) {
                return true;
            }
            int paddindLeft = getPaddingLeft();
            int paddindRight = getPaddingRight();
            int paddindTop = getPaddingTop();
            int paddindBottom = getPaddingBottom();
            // Uses width, perWidth and perHeight from the last onDraw rather than recomputing
            // them.
            central = (width / 2) + paddindLeft;	// 中心线
            // As in onDraw, yOffset is added here, so hit areas line up with the drawn blocks.
            float lastHeightSize = paddindTop + yOffset;
            float heightSize = paddindTop + yOffset;
            float lastWidthSize = 0;

            // Same geometry as onDraw, without painting, so each hit area matches a drawn block.
            for (int i = 0; i < widthSizes.length; i++) {

                mPath.reset();

                if (widthSizes[i] == 0) {
                    float nextWidthSize;
                    if (i == 0) {
                        lastWidthSize = minDefaultWidth;
                        heightSize = heightSize + minDefaultWidth / 2;
                        nextWidthSize = perWidth * widthSizes[i + 1];
                        if(widthSizes[i + 1] == 0){
                            nextWidthSize = minDefaultWidth;
                        }
                    } else if (i == widthSizes.length - 1) {
                        heightSize = heightSize + minDefaultWidth / 2;
                        nextWidthSize = lastWidthSize;
                    } else {
                        heightSize = heightSize + minDefaultWidth / 2;
                        nextWidthSize = perWidth * widthSizes[i + 1];
                        if(widthSizes[i + 1] == 0){
                            nextWidthSize = minDefaultWidth;
                        }
                    }
                    mPath.moveTo(central - lastWidthSize / 2, lastHeightSize);
                    mPath.lineTo(central + lastWidthSize / 2, lastHeightSize);
                    mPath.lineTo(central + nextWidthSize / 2, heightSize);
                    mPath.lineTo(central - nextWidthSize / 2, heightSize);
                    mPath.close();

                    lastHeightSize += lastWidthSize / 2;
                } else if (i < widthSizes.length - 1) {
                    if (heightSizes[i] == 0) {
                        heightSize = heightSize + minDefaultWidth / 2;
                    } else {
                        heightSize = heightSize
                                + perHeight * heightSizes[i] + minDefaultWidth / 2;
                    }
                    lastWidthSize = perWidth * widthSizes[i + 1];
                    if(widthSizes[i + 1] == 0){
                        lastWidthSize = minDefaultWidth;
                    }
                    mPath.moveTo(central - perWidth * widthSizes[i] / 2, lastHeightSize);
                    mPath.lineTo(central + perWidth * widthSizes[i] / 2, lastHeightSize);
                    mPath.lineTo(central + lastWidthSize / 2, heightSize);
                    mPath.lineTo(central - lastWidthSize / 2, heightSize);
                    mPath.close();

                    if (heightSizes[i] == 0) {
                        lastHeightSize += minDefaultWidth / 2;
                    } else {
                        lastHeightSize += perHeight * heightSizes[i] + minDefaultWidth / 2;
                    }
                } else {//当前为最后一块区域，为倒梯形
                    heightSize = lastHeightSize + lastHeight;
                    mPath.moveTo(central - perWidth * widthSizes[i] / 2, lastHeightSize);
                    mPath.lineTo(central + perWidth * widthSizes[i] / 2, lastHeightSize);
                    mPath.lineTo(central + perWidth * widthSizes[i] * 2 / 3 / 2, heightSize);
                    mPath.lineTo(central - perWidth * widthSizes[i] * 2 / 3 / 2, heightSize);
                    mPath.close();
                }

                // The path becomes a Region clipped to its own bounds for an exact point-in-shape
                // test; the first block containing the point is reported, and the loop stops
                // there.
                RectF r = new RectF();
                mPath.computeBounds(r, true);
                Region re = new Region();
                re.setPath(mPath, new Region((int) r.left,
                        (int) r.top, (int) r.right, (int) r.bottom));
                if (re.contains(x, y)) {
                    if (mHopperListener != null) {
                        mHopperListener.onHopperClick(this, i);
                    }
                    break;
                }
            }
            break;
    }
    return true;
}

/**
 * ascent is negative, so descent minus ascent is the full text height, rounded up to whole pixels.
 */
private double getTxtHeight(Paint mPaint) {
    Paint.FontMetrics fm = mPaint.getFontMetrics();
    return Math.ceil(fm.descent - fm.ascent);
}

private float getTextWidth(Paint paint, String str) {
    return paint.measureText(str);
}

/**
 * index is the block's position in the arrays passed to setDatas, with 0 as the top block.
 */
public interface OnHopperClickListener {
    public void onHopperClick(CustomerHopperView gasFlue, int index);
}

}
