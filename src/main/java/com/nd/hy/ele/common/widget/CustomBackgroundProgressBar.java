/*
 * Shows a background drawable through ImageView and paints over it the left part of a foreground
 * bitmap, with the width share set by progress. Attributes supply both drawables and the starting
 * progress. init and setProgress compute the clip rect, and onDraw uses it. The foreground
 * drawable is cast to BitmapDrawable, and its bitmap is held only through a WeakReference, so
 * nothing extra is drawn once that reference is cleared.
 */
package com.nd.hy.ele.common.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.nd.sdp.imapp.fix.Hack;

import java.lang.ref.WeakReference;

import com.nd.app.factory.tbdx.R;

public class CustomBackgroundProgressBar extends ImageView
{
    private Drawable bgDrawable;
    private Drawable fgDrawable;
    private int progress;
    private Paint paint;
    private WeakReference<Bitmap> mFgBitmapRefe;
    private Rect rect;

    public CustomBackgroundProgressBar(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        initTypedArray(context, attrs);
        init();
        if (Boolean.FALSE)
        {
            System.out.println(Hack.class);
        }
    }

    /**
     * Index 0 is the foreground, 1 the background and 2 the initial progress, which defaults to 0.
     */
    private void initTypedArray(Context context, AttributeSet attrs)
    {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CustomBackgroundProgressBar);
        progress = typedArray.getInteger(2, 0);
        bgDrawable = typedArray.getDrawable(1);
        fgDrawable = typedArray.getDrawable(0);  
        typedArray.recycle();
    }

    private void init()
    {
        if (bgDrawable != null)
        {
            setImageDrawable(bgDrawable);
        }
        if (fgDrawable != null)
        {
            Bitmap bitmap = ((BitmapDrawable) fgDrawable).getBitmap(); 
            mFgBitmapRefe = new WeakReference<>(bitmap);
        }
        if (progress != 0 && fgDrawable != null)
        {
            // Uses the intrinsic size, so 30 percent of a 200 px wide image gives a rect 60 px
            // wide at full height.
            rect = new Rect(0, 0, fgDrawable.getIntrinsicWidth() * progress /100, fgDrawable.getIntrinsicHeight());
        }
    }

    /**
     * Progress is not clamped. At 0 the background is reapplied and the rect is left as it was;
     * onDraw skips the overlay while progress is not positive.
     */
    public void setProgress(int progress)
    {
        this.progress = progress;
        if (progress == 0)
        {
            if (bgDrawable != null)
            {
                setImageDrawable(bgDrawable);
            }
        } else if (fgDrawable != null)
        {
            rect = new Rect(0, 0, fgDrawable.getIntrinsicWidth() * progress /100, fgDrawable.getIntrinsicHeight());
        }
        invalidate();
    }

    protected void onDraw(Canvas canvas)
    {
        super.onDraw(canvas);
        if (paint == null)
        {
            paint = new Paint();
            paint.setAntiAlias(true);
        }
        if (mFgBitmapRefe != null && mFgBitmapRefe.get() != null && progress > 0)
        {
            // The same rect is used as source and destination, so the bitmap is drawn unscaled at
            // the view's top-left.
            canvas.drawBitmap(mFgBitmapRefe.get(), rect, rect, paint);
        }      
    }
}
