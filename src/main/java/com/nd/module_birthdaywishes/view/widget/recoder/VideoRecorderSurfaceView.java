/*
 * A SurfaceView that shows the camera preview for a VideoRecorderCore and serves as that core's
 * callback. The core is exposed as the VideoRecorderCommand. The surface lifecycle drives the
 * shared mSurfaceHolder field: creation stores it and reports onPrepared, a change refreshes it,
 * and destruction clears it and releases the core. The core's callbacks bind a Camera or
 * MediaRecorder to the current surface. onMeasure locks the view to the core's preview aspect
 * ratio, using the smallest height ever measured.
 */
package com.nd.module_birthdaywishes.view.widget.recoder;

import android.content.Context;
import android.hardware.Camera;
import android.media.MediaRecorder;
import android.util.AttributeSet;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import com.nd.sdp.imapp.fix.Hack;

import java.io.IOException;

/**
 * <p>
 * Description : 视频录制控件
 * </p>
 */

public class VideoRecorderSurfaceView extends SurfaceView
        implements SurfaceHolder.Callback, BaseRecorder, VideoRecorderCore.Callback {
    /**
     * Holds the smallest measured height seen so far. It starts at MAX_VALUE so the first real
     * measurement always counts as a change.
     */
    private int mHeight = Integer.MAX_VALUE;
    private VideoRecorderCore mRecorderCore;
    private SurfaceHolder mSurfaceHolder;
    private VideoRecorderListener mVideoRecordListener;
    private VideoRecorderViewChangeListener mChangeListener;

    public VideoRecorderSurfaceView(Context context) {
        this(context, null);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public VideoRecorderSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The core is created with this view as its callback before the holder callback is
        // registered.
        mRecorderCore = new VideoRecorderCore(context, this);
        SurfaceHolder holder = getHolder();
        holder.addCallback(this);
        // A legacy surface type that older Android versions require for camera preview; newer
        // versions ignore it.
        holder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
    }

    @Override
    public VideoRecorderCommand getVideoRecorderCommand() {
        return mRecorderCore;
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Without a preview size, default measuring applies unchanged.
        int[] optimalPreviewSize = mRecorderCore.getOptimalPreviewSize();
        if (optimalPreviewSize != null) {
            setMeasuredDimension(getDefaultSize(0, widthMeasureSpec),
                    getDefaultSize(0, heightMeasureSpec));
            // This local shadows the field and holds the height measured in this pass.
            int mHeight = getMeasuredHeight();
            boolean change = false;
            if (mHeight < this.mHeight) {
                this.mHeight = mHeight;
                change = true;
            }
            int height = this.mHeight;
            // The width follows the preview ratio using integer division. For example, a height of
            // 1600 with a size of {1280, 720} gives 1600 × 720 / 1280 = 900.
            int width = (height * optimalPreviewSize[1]) / optimalPreviewSize[0];
            if (change && mChangeListener != null) {       // 仅在高度变小时回调
                mChangeListener.onRecorderViewSizeChange(width, mHeight);
            }
            // 按预览尺寸比例固定宽、高
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
            widthMeasureSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public void onSetPreviewDisplay(MediaRecorder mediaRecorder) {
        // Nothing happens until a surface exists or after it is destroyed.
        if (mediaRecorder != null && mSurfaceHolder != null) {
            mediaRecorder.setPreviewDisplay(mSurfaceHolder.getSurface());
        }
    }

    @Override
    public boolean onStartCameraPreview(VideoRecorderOption option, Camera camera, boolean first) {
        if (camera != null) {
            try {
                // Returns true once the preview is bound. An IOException is logged and yields
                // false, as does a null camera.
                camera.setPreviewDisplay(mSurfaceHolder);
                return true;
            } catch (IOException e) {
                Log.e("VideoRecorderSView", "onStartCameraPreview: ", e);
            }
        }
        return false;
    }

    @Override
    public void setVideoRecorderListener(VideoRecorderListener listener) {
        mVideoRecordListener = listener;
    }

    @Override
    public void setVideoRecorderViewChangeListener(VideoRecorderViewChangeListener listener) {
        mChangeListener = listener;
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        mSurfaceHolder = holder;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // This runs every time a surface is created, so onPrepared can fire more than once over
        // the view's life.
        mSurfaceHolder = holder;
        if (mVideoRecordListener != null) {
            mVideoRecordListener.onPrepared();
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        mSurfaceHolder = null;
        // The core is released as soon as the surface it drew to is gone.
        mRecorderCore.release();
    }
}
