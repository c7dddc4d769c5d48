package com.nd.module_im.common.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

/**
 * The picture of a chat item, cut to the shape of its bubble: with the mask shown (and its shape
 * on), only the part of the picture under the mask drawable's opaque pixels is drawn.
 */
public class MaskShapImageView extends AppCompatImageView {
    private final Paint mMaskPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Drawable mMask;
    private boolean mShowMask;
    private boolean mShowShap;

    public MaskShapImageView(Context context) {
        this(context, null);
    }

    public MaskShapImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mMaskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
    }

    public void setMaskImageResource(int resId) {
        mMask = resId == 0 ? null : ContextCompat.getDrawable(getContext(), resId);
        invalidate();
    }

    public void setShowMask(boolean showMask) {
        mShowMask = showMask;
        invalidate();
    }

    public void setShowShap(boolean showShap) {
        mShowShap = showShap;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mMask == null || !mShowMask || !mShowShap || getWidth() == 0 || getHeight() == 0) {
            super.onDraw(canvas);
            return;
        }
        int layer = canvas.saveLayer(0, 0, getWidth(), getHeight(), null);
        super.onDraw(canvas);
        int maskLayer = canvas.saveLayer(0, 0, getWidth(), getHeight(), mMaskPaint);
        mMask.setBounds(0, 0, getWidth(), getHeight());
        mMask.draw(canvas);
        canvas.restoreToCount(maskLayer);
        canvas.restoreToCount(layer);
    }
}
