/*
 * Static QR utility for both encoding and decoding. The createQRCode overloads delegate to
 * EncodingHandler, use a 200-pixel square when no size is given, and return null when a
 * WriterException is caught. decode shrinks the bitmap to fit 800x800 and tries a single
 * QRCodeReader with TRY_HARDER; if that throws, it falls back to QRCodeMultiReader and keeps the
 * first result. detect and both decodeBitmap variants are built on decode, and the path variant
 * first loads the file with BitmapFactory.
 */
package com.nd.module_qrcode_lib.sdk;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.text.TextUtils;
import android.util.Log;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.ChecksumException;
import com.google.zxing.DecodeHintType;
import com.google.zxing.FormatException;
import com.google.zxing.NotFoundException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.WriterException;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.multi.qrcode.QRCodeMultiReader;
import com.google.zxing.qrcode.QRCodeReader;
import com.nd.module_qrcode_lib.encode.EncodingHandler;
import com.nd.sdp.imapp.fix.Hack;

import java.util.HashMap;

/**
 * The Class QRCodeLibHelper.
 */
public final class QRCodeLibHelper {
    private QRCodeLibHelper() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    private static final String TAG = "QRCodeLibHelper";

    /**
     * Side length in pixels for the overloads that take no size.
     */
    public static final int DEFAULT_QRCODE_WIDTH_HEIGHT = 200;

    /**
     * Creates the qr code.
     *
     * @param content
     * @param widthAndHeight
     * @return the bitmap
     */
    public static Bitmap createQRCode(String content, int widthAndHeight) {
        Bitmap qrCodeBitmap = null;
        try {
            qrCodeBitmap = EncodingHandler.createQRCode(content, widthAndHeight);
        } catch (WriterException e) {
            // An encoding failure is logged, and the method returns the initial null.
            Log.e(TAG, e.getMessage());
        }
        return qrCodeBitmap;
    }

    /**
     * Creates the qr code.
     *
     * @param content
     * @param widthAndHeight
     * @param frontColor
     * @param bkgColor
     * @return the bitmap
     */
    public static Bitmap createQRCode(String content, int widthAndHeight, int frontColor, int bkgColor) {
        Bitmap qrCodeBitmap = null;
        try {
            qrCodeBitmap = EncodingHandler.createQRCode(content, widthAndHeight, frontColor, bkgColor);
        } catch (WriterException e) {
            Log.e(TAG, e.getMessage());
        }
        return qrCodeBitmap;
    }


    /**
     * Create qrcode bitmap.
     *
     * @param content
     * @return QRCode Bitmap
     */
    public static Bitmap createQRCode(String content) {
        Bitmap qrCodeBitmap = null;
        try {
            qrCodeBitmap = EncodingHandler.createQRCode(content, DEFAULT_QRCODE_WIDTH_HEIGHT);
        } catch (WriterException e) {
            Log.e(TAG, e.getMessage());
        }
        return qrCodeBitmap;
    }

    /**
     * Create qrcode bitmap.
     *
     * @param content
     * @param frontColor
     * @param bkgColor
     * @return QRCode Bitmap
     */
    public static Bitmap createQRCode(String content, int frontColor, int bkgColor) {
        Bitmap qrCodeBitmap = null;
        try {
            qrCodeBitmap = EncodingHandler.createQRCode(content, DEFAULT_QRCODE_WIDTH_HEIGHT, frontColor, bkgColor);
        } catch (WriterException e) {
            Log.e(TAG, e.getMessage());
        }
        return qrCodeBitmap;
    }

    /**
     * Returns the first QR result found, or null if bmp is null or both reader passes fail.
     */
    public static Result decode(Bitmap bmp) {
        Result result = null;
        if (bmp != null) {
            // bmp now refers to a copy that fits within 800x800, or to the same bitmap if it
            // already fits; for example, 1600x1200 becomes 800x600.
            bmp = scaleBitmap(bmp, 800, 800);
            int height = bmp.getHeight();
            int width = bmp.getWidth();
            // getByteCount counts bytes, for example 4 per pixel for ARGB_8888, so the array
            // always holds at least width times height ints, which is all getPixels writes here.
            int[] data = new int[bmp.getByteCount()];
            HashMap<DecodeHintType, Object> hints = new HashMap<>();
            // TRY_HARDER makes zxing spend more time searching, in exchange for better detection
            // on hard images.
            hints.put(DecodeHintType.TRY_HARDER, true);
            // A stride equal to width packs the rows back to back, which is the layout
            // RGBLuminanceSource expects.
            bmp.getPixels(data, 0, width, 0, 0, width, height);
            RGBLuminanceSource source = new RGBLuminanceSource(width, height, data);
            QRCodeReader reader = new QRCodeReader();
            try {
                result = reader.decode(new BinaryBitmap(new HybridBinarizer(source)), hints);
                return result;
            } catch (NotFoundException e) {
                if (!TextUtils.isEmpty(e.getMessage())) {
                    Log.e(TAG, e.getMessage());
                }
            } catch (ChecksumException e) {
                if (!TextUtils.isEmpty(e.getMessage())) {
                    Log.e(TAG, e.getMessage());
                }
            } catch (FormatException e) {
                if (!TextUtils.isEmpty(e.getMessage())) {
                    Log.e(TAG, e.getMessage());
                }
            }

            // Reached only when the single-code pass threw. The same luminance source is wrapped
            // in a fresh binarizer, and the first of any codes found is kept.
            QRCodeMultiReader multiReader = new QRCodeMultiReader();
            try {
                Result[] results = multiReader.decodeMultiple(new BinaryBitmap(new HybridBinarizer(source)), hints);
                if (results != null && results.length > 0) {
                    result = results[0];
                }
            } catch (NotFoundException e) {
                if (!TextUtils.isEmpty(e.getMessage())) {
                    Log.e(TAG, e.getMessage());
                }
            }
        }
        return result;
    }

    /**
     * Detect qr code.
     *
     * @param bmp
     * @return true, if successful
     */
    public static boolean detect(Bitmap bmp) {
        // Runs a full decode just to report whether any QR code was found.
        return decode(bmp) != null;
    }

    /**
     * Decode bitmap.
     *
     * @param bmp
     * @return the string
     */
    public static String decodeBitmap(Bitmap bmp) {
        // Debug timestamps taken before and after the decode show how long it took.
        Log.d("decode start time", Long.toString(System.currentTimeMillis()));
        Result rs = decode(bmp);
        Log.d("decode end time", Long.toString(System.currentTimeMillis()));
        return (rs == null ? null : rs.getText());
    }

    /**
     * Decode bitmap.
     *
     * @param picPath - 对应的文件路径
     * @return the string
     */
    public static String decodeBitmap(String picPath) {
        // BitmapFactory.decodeFile returns null for a file it cannot decode, and decode turns that
        // into a null string.
        Bitmap bm = BitmapFactory.decodeFile(picPath);
        return decodeBitmap(bm);
    }

    /**
     * Size of zoom scale figure.
     */
    public static Bitmap scaleBitmap(Bitmap origin, int width, int height) {
        // Returns the original instance unless it must shrink; images are never upscaled.
        Bitmap newBM = origin;

        if (origin == null) {
            return null;
        }

        double wordIndex = 1.0;
        double heightIndex = 1.0;
        double scale = 1;
        int w = origin.getWidth();
        int h = origin.getHeight();
        // Each ratio stays 1.0 unless that side exceeds its limit, and the smaller ratio wins so
        // that both sides fit. For example, 1000x2000 within 800x800 gives 0.8 and 0.4, so the
        // scale is 0.4 and the result is 400x800, keeping the aspect ratio.
        if (w > width) {
            wordIndex = (double) width / w;
        }
        if (h > height) {
            heightIndex = (double) height / h;
        }
        if (wordIndex >= heightIndex) {
            scale = heightIndex;
        } else {
            scale = wordIndex;
        }

        if (scale < 1) {
            Matrix matrix = new Matrix();
            matrix.postScale((float) scale, (float) scale);
            // Passing false to createBitmap turns off bilinear filtering for the scaled copy.
            Bitmap resizeBm = Bitmap.createBitmap(origin, 0, 0, w, h, matrix, false);
            newBM = resizeBm;
        }

        return newBM;
    }

}
