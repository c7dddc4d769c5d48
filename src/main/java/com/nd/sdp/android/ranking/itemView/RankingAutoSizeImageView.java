/*
 * Draws a stored bitmap scaled to the view's width, keeping its aspect ratio, with only the top
 * two corners rounded. setTopRoundRecBmp supplies the bitmap, and onDraw paints it in place of the
 * normal ImageView drawing.
 */
package com.nd.sdp.android.ranking.itemView;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.nd.app.factory.tbdx.R;
import com.nd.sdp.imapp.fix.Hack;

public class RankingAutoSizeImageView extends ImageView
{
    private Bitmap mBmpSrc;

    public RankingAutoSizeImageView(Context context)
    {
        super(context);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public RankingAutoSizeImageView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public RankingAutoSizeImageView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public void setTopRoundRecBmp(Bitmap bmp)
    {
        // Only stores the bitmap. Nothing here calls invalidate, so the bitmap appears on the next
        // draw pass.
        mBmpSrc = bmp;
    }

    @Override
    protected void onDraw(Canvas canvas)
    {
        // Without a non-empty bitmap nothing is drawn. super.onDraw is never called, so a drawable
        // set through the usual ImageView setters is not painted.
        if(mBmpSrc == null || mBmpSrc.getHeight() == 0 || mBmpSrc.getWidth() == 0)
            return;

        createRoundCornerImage(canvas);
    }

    private void createRoundCornerImage(Canvas canvas)
    {

        // Height follows the bitmap's aspect ratio at the view's width. For example, a 200x100
        // bitmap in a 400 px wide view gives a rate of 0.5 and a 200 px tall target.
        float fRate = (float)(mBmpSrc.getHeight() * 1.0 / mBmpSrc.getWidth());
        int iTargetHeight = (int)(getWidth() * fRate);

        Paint paint = new Paint();
        paint.setAntiAlias(true);
        //图像填充模式 CLAMP重复边缘颜色, MIRROR和REPEAT重复, 默认
        BitmapShader bitmapShader = new BitmapShader(mBmpSrc, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        //位图区域
        RectF rectBmp = new RectF();
        rectBmp.set(0,0,mBmpSrc.getWidth(), mBmpSrc.getHeight());
        //目标外框
        RectF rectView = new RectF(0,0,getWidth(),iTargetHeight);
        // 将rectBmp缩放映射到rectView
        Matrix shaderMatrix = new Matrix();
        // FILL maps the whole bitmap onto the target rectangle. Since the target keeps the
        // bitmap's ratio, the bitmap is scaled evenly, 2x in both directions in the example above.
        shaderMatrix.setRectToRect(rectBmp,rectView, Matrix.ScaleToFit.FILL);
        bitmapShader.setLocalMatrix(shaderMatrix);
        paint.setShader(bitmapShader);

        // The radius comes from the dip2 dimension, truncated to whole pixels.
        int iRadius = (int)getResources().getDimension(R.dimen.ranking_dimen_dip2);
        //画圆角矩形
        canvas.drawRoundRect(rectView, iRadius, iRadius, paint);
        //下方直角
        RectF rectSquareCorner = new RectF();
        //画矩形
        float left = rectView.left;
        float top = rectView.top;
        float right = left + rectView.width();
        float bottom = top + rectView.height();
        // Squares the size of the radius are painted over the two bottom corners with the same
        // shader. They cover the rounding there, so only the top corners stay rounded.
        rectSquareCorner.set(left, bottom - iRadius, left + iRadius, bottom);
        canvas.drawRect(rectSquareCorner, paint);
        rectSquareCorner.set(right - iRadius, bottom - iRadius, right, bottom);
        canvas.drawRect(rectSquareCorner, paint);
    }
}
