package com.nd.module_qrcode_lib.camera;

import android.graphics.Point;
import android.hardware.Camera;
import android.os.Handler;
import android.view.SurfaceHolder;

import java.io.IOException;

/**
 * The back camera's preview for the scan page: opened on a surface, and asked for one preview
 * frame at a time (NV21), which goes to a handler as the message {@code what} with the frame's
 * bytes and its size (arg1 width, arg2 height).
 */
public final class CameraManager {
    private Camera mCamera;
    private Point mPreviewSize;

    public synchronized void openDriver(SurfaceHolder holder) throws IOException {
        if (mCamera == null) {
            mCamera = Camera.open();
            if (mCamera == null) {
                throw new IOException("no camera");
            }
        }
        mCamera.setPreviewDisplay(holder);
        Camera.Size size = mCamera.getParameters().getPreviewSize();
        mPreviewSize = size == null ? new Point() : new Point(size.width, size.height);
    }

    public synchronized boolean isOpen() {
        return mCamera != null;
    }

    public synchronized void startPreview() {
        if (mCamera != null) {
            mCamera.startPreview();
        }
    }

    public synchronized void requestPreviewFrame(final Handler handler, final int what) {
        if (mCamera == null) {
            return;
        }
        mCamera.setOneShotPreviewCallback(new Camera.PreviewCallback() {
            @Override
            public void onPreviewFrame(byte[] data, Camera camera) {
                handler.obtainMessage(what, mPreviewSize.x, mPreviewSize.y, data).sendToTarget();
            }
        });
    }

    public synchronized Point getPreviewSize() {
        return mPreviewSize;
    }

    public synchronized void closeDriver() {
        if (mCamera != null) {
            mCamera.stopPreview();
            mCamera.release();
            mCamera = null;
        }
    }
}
