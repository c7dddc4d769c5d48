package com.nd.qrcode.zxing.activity;

import android.content.Intent;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.nd.module_qrcode_lib.camera.CameraManager;
import com.nd.module_qrcode_lib.dispatcher.ICaptureActivity;
import com.nd.qrcode.module.InvitationPresenterImpl;
import com.nd.qrcode.module.QRCodeComponent;
import com.nd.sdp.android.common.res.CommonBaseCompatActivity;

import java.io.IOException;
import java.util.EnumMap;
import java.util.EnumSet;
import java.util.Map;
import java.util.Set;

/**
 * The scan page: the camera's preview, whose frames are read (QR codes, bar codes or both, as the
 * code mode asks) until one holds a code. What is read goes back to the calling page (started for
 * a result: result code QRCODE_RESULT_CODE_SUCCESS, extra "result"), or is handled as the
 * component handles a scan (or only handed on, without shouldHandleResult).
 */
public class CaptureActivity extends CommonBaseCompatActivity implements ICaptureActivity, SurfaceHolder.Callback {
    private static final String TAG = "CaptureActivity";
    private static final int MSG_DECODE = 1;

    private final CameraManager mCameraManager = new CameraManager();
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final MultiFormatReader mReader = new MultiFormatReader();
    private HandlerThread mDecodeThread;
    private Handler mDecodeHandler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SurfaceView preview = new SurfaceView(this);
        setContentView(preview);
        preview.getHolder().addCallback(this);
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        hints.put(DecodeHintType.POSSIBLE_FORMATS, formats(getIntent().getIntExtra(QRCodeComponent.CODE_MODE,
                QRCodeComponent.CODE_MODE_QRCODE_OR_BARCODE)));
        hints.put(DecodeHintType.CHARACTER_SET, "utf-8");
        mReader.setHints(hints);
        mDecodeThread = new HandlerThread("qrcode-decode");
        mDecodeThread.start();
        mDecodeHandler = new Handler(mDecodeThread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == MSG_DECODE) {
                    decode((byte[]) msg.obj, msg.arg1, msg.arg2);
                }
            }
        };
    }

    private static Set<BarcodeFormat> formats(int codeMode) {
        Set<BarcodeFormat> barcodes = EnumSet.of(BarcodeFormat.EAN_13, BarcodeFormat.EAN_8, BarcodeFormat.UPC_A,
                BarcodeFormat.UPC_E, BarcodeFormat.CODE_39, BarcodeFormat.CODE_93, BarcodeFormat.CODE_128,
                BarcodeFormat.ITF, BarcodeFormat.CODABAR);
        if (codeMode == QRCodeComponent.CODE_MODE_ONLY_QRCODE) {
            return EnumSet.of(BarcodeFormat.QR_CODE);
        } else if (codeMode == QRCodeComponent.CODE_MODE_ONLY_BARCODE) {
            return barcodes;
        }
        barcodes.add(BarcodeFormat.QR_CODE);
        return barcodes;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        try {
            mCameraManager.openDriver(holder);
            mCameraManager.startPreview();
            mCameraManager.requestPreviewFrame(mDecodeHandler, MSG_DECODE);
        } catch (IOException | RuntimeException e) {
            Log.e(TAG, "camera: " + e.getMessage());
            finish();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        mCameraManager.closeDriver();
    }

    /** Reads one frame; a frame with no code asks for the next. */
    private void decode(byte[] data, int width, int height) {
        Rect crop = getCropRect();
        try {
            PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, width, height, crop.left, crop.top,
                    crop.width(), crop.height(), false);
            final Result result = mReader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    handleDecode(result, null);
                }
            });
        } catch (ReaderException | IllegalArgumentException e) {
            mCameraManager.requestPreviewFrame(mDecodeHandler, MSG_DECODE);
        } finally {
            mReader.reset();
        }
    }

    @Override
    public void handleDecode(Result rawResult, Bundle bundle) {
        String content = rawResult.getText();
        Intent intent = getIntent();
        String identification = intent.getStringExtra(QRCodeComponent.PARAMS_KEY_IDENTIFICATION);
        if (intent.getBooleanExtra(QRCodeComponent.QRCODE_IS_START_FOR_RESULT, false)) {
            setResult(QRCodeComponent.QRCODE_RESULT_CODE_SUCCESS, new Intent().putExtra("result", content));
        } else if (intent.getBooleanExtra(QRCodeComponent.PARAMS_KEY_SHOULDHANDLERESULT, true)) {
            InvitationPresenterImpl.getInstance().handleResult(this, content, true, identification, null);
        } else {
            QRCodeComponent.handleScanResult(this, content, true, identification);
        }
        finish();
    }

    @Override
    public CameraManager getCameraManager() {
        return mCameraManager;
    }

    @Override
    public Handler getHandler() {
        return mHandler;
    }

    /** The whole preview frame is read. */
    @Override
    public Rect getCropRect() {
        Point size = mCameraManager.getPreviewSize();
        return size == null ? new Rect() : new Rect(0, 0, size.x, size.y);
    }

    @Override
    protected void onDestroy() {
        mCameraManager.closeDriver();
        mDecodeThread.quit();
        super.onDestroy();
    }
}
