package com.nd.sdp.ele.android.video.engine.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceView;

/**
 * The surface an engine draws the picture on; it takes the size the engine's fitting gives it,
 * or its parent's while the picture's size is not known.
 */
public class VideoView extends SurfaceView {

    private int mFitWidth;
    private int mFitHeight;

    public VideoView(Context context) {
        super(context);
    }

    public VideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setFitSize(int width, int height) {
        mFitWidth = width;
        mFitHeight = height;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (mFitWidth > 0 && mFitHeight > 0) {
            setMeasuredDimension(mFitWidth, mFitHeight);
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
}
