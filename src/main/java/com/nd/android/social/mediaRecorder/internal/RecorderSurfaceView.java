/*
 * Shows the camera preview on a SurfaceView for the camera-based recorder core it creates and
 * hands out through getRecorderCommand. The core calls back into this view to attach the held
 * surface to its MediaRecorder or Camera. The holder is stored when the surface is created or
 * changed, and cleared when it is destroyed, which also releases the core. The prepared listener
 * is notified only on surface creation, so the callbacks have a surface to attach from that point
 * on. Measuring shapes the view to the core's optimal preview ratio.
 */
package com.nd.android.social.mediaRecorder.internal;

import android.content.Context;
import android.hardware.Camera;
import android.media.MediaRecorder;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import java.io.IOException;

public class RecorderSurfaceView extends SurfaceView implements SurfaceHolder.Callback, CameraRecorderCore.Callback, BaseRecorder {


    private MediaRecordListener mMediaRecordListener;
    private CameraRecorderCore mCameraRecorderCore;
    private SurfaceHolder mSurfaceHolder;
    /**
     * Smallest height measured so far. It starts at the largest int so that the first measure
     * always lowers it.
     */
    private int mHeight = Integer.MAX_VALUE;

    private RecorderViewChangeListener mChangeListener;

    public RecorderSurfaceView(Context context) {
        this(context, null);
    }

    public RecorderSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mCameraRecorderCore = new CameraRecorderCore(context, this);
        SurfaceHolder holder = getHolder();
        holder.addCallback(this);
        holder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);

    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        mSurfaceHolder = holder;
        if (null != mMediaRecordListener) {
            mMediaRecordListener.onPrepared();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        mSurfaceHolder = holder;
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        mSurfaceHolder = null;
        mCameraRecorderCore.release();
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Try to force this view to the aspect ratio of the optimal camera preview size.
        int[] ratio = mCameraRecorderCore.getOptimalPreviewSize();
        // When the core gives no preview size, the view keeps its normal measure.
        if (ratio != null) {
            setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), getDefaultSize(0, heightMeasureSpec));        // Get the width measurement
            int height = getMeasuredHeight();// Get the height measurement
            boolean change = false;
            if (height < mHeight) {
                mHeight = height;
                change = true;
            }
            // With ratio {640, 480} and a stored height of 1920, the width is 1920 * 480 / 640 =
            // 1440. The listener is told only when the height has just dropped, so remeasures that
            // are equal or taller stay silent.
            int width = mHeight * ratio[1] / ratio[0] ;
            if (change && mChangeListener != null) {
                mChangeListener.onRecorderViewSizeChange(width, height);
            }
            // Height and width both use the stored minimum, so a later taller measure keeps the
            // preview's ratio and the size the listener was told.
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(mHeight, MeasureSpec.EXACTLY);
            widthMeasureSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
        }

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);// Call parent measure with the adjusted height and width
    }

    @Override
    public void onSetPreviewDisplay(MediaRecorder mediaRecorder) {
        // Before the surface exists, or after it is destroyed, nothing is attached and no error is
        // raised.
        if (null != mediaRecorder && null != mSurfaceHolder) {
            mediaRecorder.setPreviewDisplay(mSurfaceHolder.getSurface());
        }
    }

    @Override
    public boolean onStartCameraPreview(RecorderOption option, Camera camera, boolean isFontCamera) {
        if (null != camera) {
            try {
                camera.setPreviewDisplay(mSurfaceHolder);
                return true;
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public RecorderCommand getRecorderCommand() {
        return mCameraRecorderCore;
    }

    @Override
    public void setMediaRecorderListener(MediaRecordListener listener) {
        mMediaRecordListener = listener;
    }

    @Override
    public void setRecorderViewChangeListener(RecorderViewChangeListener listener) {
        mChangeListener = listener;
    }

    @Override
    public RecorderTextureView onStartCameraPreviewV23() {
        return null;
    }
}
