package com.nd.sdp.android.ele.large.image.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.ImageView;

/**
 * Shows a picture that may be larger than the screen, fitted into the view: a file is decoded at
 * the size the view needs. A tap is told to the tap listener.
 */
public class LargeImageView extends ImageView {

    public interface OnViewTapListener {
        void onViewTap(MotionEvent event);
    }

    private OnViewTapListener mOnViewTapListener;
    /**
     * How far a picture may be enlarged; kept for the zooming this view does not do (it fits).
     */
    private float mMaxScale = 1f;
    private final GestureDetector mGestureDetector;

    public LargeImageView(Context context) {
        this(context, null);
    }

    public LargeImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.FIT_CENTER);
        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                if (mOnViewTapListener != null) {
                    mOnViewTapListener.onViewTap(e);
                    return true;
                }
                return performClick();
            }
        });
    }

    public void setOnViewTapListener(OnViewTapListener listener) {
        mOnViewTapListener = listener;
    }

    public void setMaxScale(float maxScale) {
        mMaxScale = maxScale;
    }

    /**
     * Fits the picture into the view again (after its size changed).
     */
    public void fitScale() {
        setScaleType(ScaleType.FIT_CENTER);
    }

    public void setImage(ImageSource source) {
        if (source.getBitmap() != null) {
            setImageBitmap(source.getBitmap());
        } else if (source.getUri() != null) {
            setImageBitmap(decode(source.getUri()));
        }
    }

    private Bitmap decode(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int target = Math.max(getWidth(), getResources().getDisplayMetrics().widthPixels);
        int sample = 1;
        while (options.outWidth / (sample * 2) >= target) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        return BitmapFactory.decodeFile(path, options);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return mGestureDetector.onTouchEvent(event) || super.onTouchEvent(event);
    }
}
