/*
 * Shows the camera preview on a TextureView for the recorder core it creates and returns from
 * getRecorderCommand. When the texture becomes available, it is stored along with the view width
 * and the prepared listener is notified. The core then calls back either to wrap that texture in a
 * Surface for its MediaRecorder or to attach it to a Camera, with optional front-camera mirroring.
 * Destroying the texture releases the core and the Surface. setAspectRatio drives onMeasure, which
 * fits the view inside the given space at that ratio and reports each fitted size.
 */
package com.nd.android.social.mediaRecorder.internal;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.media.MediaRecorder;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;

import java.io.IOException;

public class RecorderTextureView extends TextureView implements TextureView.SurfaceTextureListener, Camera2RecorderCore.Callback, BaseRecorder {
    private MediaRecordListener mMediaRecordListener;
    private Camera2RecorderCore mCamera2RecorderCore;
    private SurfaceTexture mSurfaceTexture;
    private Surface mSurface;

    /**
     * Width of the texture, used as the shift that brings a mirrored image back into view.
     */
    private int mTextureViewWidth;
    /**
     * Zero in either ratio field means no ratio is set, so the view takes the full size it is
     * offered.
     */
    private int mRatioWidth = 0;
    private int mRatioHeight = 0;
    private int mHeight = Integer.MAX_VALUE;
    private RecorderViewChangeListener mChangeListener;


    public RecorderTextureView(Context context) {
        this(context, null);
    }

    public RecorderTextureView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mCamera2RecorderCore = new Camera2RecorderCore(context, this);
        setSurfaceTextureListener(this);
    }


    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        mTextureViewWidth = width;
        mSurfaceTexture = surface;
        if (null != mMediaRecordListener) {
            mMediaRecordListener.onPrepared();
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
        mSurfaceTexture = surface;
        mTextureViewWidth = width;
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        mCamera2RecorderCore.release();
        if (null != mSurface) {
            mSurface.release();
            mSurface = null;
        }
        // Clearing the texture makes onStartCameraPreview return false until a new texture
        // arrives.
        mSurfaceTexture = null;
        // Returning true lets the view release the texture on return.
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        final int width = MeasureSpec.getSize(widthMeasureSpec);
        final int height = MeasureSpec.getSize(heightMeasureSpec);
        if (0 == mRatioWidth || 0 == mRatioHeight) {
            setMeasuredDimension(width, height);
        } else {
            // With ratio 4:3 and a space of 1080x1920, 1080 is less than 1920*4/3 = 2560, so the
            // view becomes 1080x810. With a space of 1920x1080 it becomes 1440x1080. Unlike the
            // surface view, the listener hears every fitted measure, not only changes.
            if (width < height * mRatioWidth / mRatioHeight) {
                setMeasuredDimension(width, width * mRatioHeight / mRatioWidth);
                if (mChangeListener != null) {
                    mChangeListener.onRecorderViewSizeChange(width, width * mRatioHeight / mRatioWidth);
                }
            } else {
                setMeasuredDimension(height * mRatioWidth / mRatioHeight, height);
                if (mChangeListener != null) {
                    mChangeListener.onRecorderViewSizeChange(height * mRatioWidth / mRatioHeight, height);
                }
            }
        }
    }

    @Override
    public void onSetPreviewDisplay(MediaRecorder mediaRecorder) {
        if (null != mediaRecorder) {
            if (null == mSurface) {
                // The Surface wraps the current texture and is reused; it is rebuilt after
                // the texture is destroyed and recreated.
                mSurface = new Surface(mSurfaceTexture);
            }
            mediaRecorder.setPreviewDisplay(mSurface);
        }
    }

    @Override
    public boolean onStartCameraPreview(RecorderOption option, Camera camera, boolean isFontCamera) {
        // If the option, camera or texture is null, false is returned without touching the
        // transform.
        if (null != option && null != camera && null != mSurfaceTexture) {
            Matrix matrix = new Matrix();
            if (isFontCamera && option.isNeedVideoMirror()) {
                // Scaling by -1 flips x around 0, and the shift moves the image back into view. At
                // width 1080, x=100 maps to -100 and then to 980. Otherwise the identity matrix
                // clears any earlier mirror.
                matrix.setScale(-1, 1);
                matrix.postTranslate(mTextureViewWidth, 0);
            }
            setTransform(matrix);
        } else {
            return false;
        }
        try {
            camera.setPreviewTexture(mSurfaceTexture);
            return true;
        } catch (IOException e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public RecorderTextureView onStartCameraPreviewV23() {
        return this;
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public RecorderCommand getRecorderCommand() {
        return mCamera2RecorderCore;
    }

    @Override
    public void setMediaRecorderListener(MediaRecordListener listener) {
        mMediaRecordListener = listener;
    }

    @Override
    public void setRecorderViewChangeListener(RecorderViewChangeListener listener) {
        mChangeListener = listener;
    }

    /**
     * Negative sizes throw, while zero is allowed and turns the ratio off. requestLayout reruns
     * onMeasure with the new ratio.
     */
    public void setAspectRatio(int width, int height) {
        if (width < 0 || height < 0) {
            throw new IllegalArgumentException("Size cannot be negative.");
        }
        mRatioWidth = width;
        mRatioHeight = height;
        requestLayout();
    }


}
