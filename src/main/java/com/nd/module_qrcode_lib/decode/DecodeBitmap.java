/*
 * Decodes a single QR code from one Bitmap with zxing. The constructor converts the bitmap once
 * into a binarized BinaryBitmap and prepares a QRCodeReader with a character-set hint.
 * decodeBitmap can then run the reader on that prepared image.
 */
package com.nd.module_qrcode_lib.decode;

import android.graphics.Bitmap;
import android.util.Log;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.ChecksumException;
import com.google.zxing.DecodeHintType;
import com.google.zxing.FormatException;
import com.google.zxing.NotFoundException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.nd.module_qrcode_lib.utils.BitmapLuminanceSource;
import com.nd.sdp.imapp.fix.Hack;

import java.util.Hashtable;

/**
 * QR decode bitmap.
 * 利用zxing解码二维码图片类
 */
public class DecodeBitmap {
    private static final String TAG = DecodeBitmap.class.getSimpleName();

    private Hashtable<DecodeHintType, String> mHints;

    private BinaryBitmap mBitmap;

    private QRCodeReader mQRCodeReader;


    public DecodeBitmap(Bitmap bitmap) {
        BitmapLuminanceSource source = new BitmapLuminanceSource(bitmap);
        mBitmap = new BinaryBitmap(new HybridBinarizer(source));
        mQRCodeReader = new QRCodeReader();

        mHints = new Hashtable<DecodeHintType, String>();
        // Tells zxing to read the code's byte content as UTF-8 text.
        mHints.put(DecodeHintType.CHARACTER_SET, "utf-8"); //设置二维码内容的编码
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public Result decodeBitmap() {
        try {
            // On success, the whole Result is logged at error level before it is returned.
            Result result = mQRCodeReader.decode(mBitmap, mHints);
            Log.e("result", result.toString());
            return result;
        } catch (NotFoundException e) {
            Log.e(TAG, String.valueOf(e.getMessage()));
        } catch (ChecksumException e) {
            Log.e(TAG, String.valueOf(e.getMessage()));
        } catch (FormatException e) {
            Log.e(TAG, String.valueOf(e.getMessage()));
        }
        // Reached only after a not-found, checksum or format failure, so callers must handle a
        // null result.
        return null;
    }
}
