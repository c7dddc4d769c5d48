/*
 * Contract for starting a scan from an Activity with a request code, and for turning a Bitmap into
 * decoded text.
 */
package com.nd.module_qrcode_lib.decode;

import android.app.Activity;
import android.graphics.Bitmap;

/**
 * QR Decode Main.
 * 二维码解码主类
 */
public interface IDecodeMain {

    void startCapture(Activity activity, int requestCode);

    String decodeImg(Bitmap bitmap);
}
