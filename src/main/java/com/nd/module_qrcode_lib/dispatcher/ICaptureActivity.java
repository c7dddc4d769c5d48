package com.nd.module_qrcode_lib.dispatcher;

import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;

import com.google.zxing.Result;
import com.nd.module_qrcode_lib.camera.CameraManager;

/**
 * QRCode Capture.
 * 二维码capture
 */
public interface ICaptureActivity {
    /**
     * Gets cameramanager.
     *
     * @return the cameramanager
     */
    public CameraManager getCameraManager() ;

    /**
     * Gets handler.
     *
     * @return the handler
     */
    public Handler getHandler() ;

    /**
     * Handles a decoded QR code message from a scan attempt.
     *
     * @param rawResult The contents of the barcode.
     * @param bundle The extras
     */
    public void handleDecode(Result rawResult, Bundle bundle);

    /**
     * Getter function for cropRect.
     *
     * @return the cropRect
     */
    public Rect getCropRect();
}
