package com.nd.sdp.android.common.res.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * RelativeLayout that reports the soft keyboard's height when a resize shrinks it (the height lost
 * since its tallest size), and 0 when the keyboard goes away.
 */
public class ResizeRelativeLayout extends RelativeLayout {

    public interface OnSizeChange {
        void onChange(int keyboardHeight);
    }

    private OnSizeChange mOnSizeChange;
    private int mMaxHeight;

    public ResizeRelativeLayout(Context context) {
        super(context);
    }

    public ResizeRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ResizeRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnSizeChange(OnSizeChange onSizeChange) {
        mOnSizeChange = onSizeChange;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (w != oldw) {
            // a new width (rotation) starts a new measure of the full height
            mMaxHeight = 0;
        }
        mMaxHeight = Math.max(mMaxHeight, h);
        if (mOnSizeChange != null && oldh != 0 && h != oldh) {
            mOnSizeChange.onChange(mMaxHeight - h);
        }
    }
}
