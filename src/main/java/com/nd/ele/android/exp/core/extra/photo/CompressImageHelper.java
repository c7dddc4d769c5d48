/*
 * Shrinks an image file toward a target byte size and writes it as a new JPEG in the app's
 * pictures directory. CompressImage drives the whole path. computeInSampleSize picks a
 * power-of-two subsampling factor from the file length, and the bitmap is decoded at that factor.
 * readPictureDegree and turnPicture rotate the pixels upright from the EXIF orientation.
 * createImageFile and saveBitmapToFile then write the result. All methods are static and share no
 * state.
 */
package com.nd.ele.android.exp.core.extra.photo;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.os.Environment;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;

import com.nd.ele.android.exp.common.utils.ExpLog;
import com.nd.sdp.imapp.fix.Hack;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 压缩图片
 */

public class CompressImageHelper {

    public CompressImageHelper() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * 压缩图片
     * @param context Context
     * @param srcPath 原始文件路径
     * @param size 要打到的文件大小（Size）
     * @return 压缩后的文件路径，失败时为 null
     */
    public static String CompressImage(Context context, String srcPath, int size){
        String targetMediaPath = null;
        // size is compared with the file length in bytes. A missing file, or one already below
        // size, yields 0, which the decoder treats as no subsampling.
        int sampleSize = computeInSampleSize(new File(srcPath), size);
        Bitmap bm = decodeSampledBitmapFromResource(srcPath, sampleSize);
        if (bm == null) {
            return null;
        }

        int degree = readPictureDegree(srcPath);
        // The decoded bitmap ignores the EXIF orientation tag, so the pixels are turned here to
        // keep the saved JPEG upright.
        if (degree != 0) {
            bm = turnPicture(bm, degree);
        }
        try {
            File file = createImageFile(context);
            targetMediaPath = file.getPath();
            // Quality 100 keeps JPEG loss minimal, so the size reduction comes from the
            // subsampling alone.
            boolean isOk = saveBitmapToFile(bm, targetMediaPath, 100);
            if (!isOk){
                targetMediaPath = null;
            }
        } catch (IOException e) {
            e.printStackTrace();
            targetMediaPath = null;
        }
        return targetMediaPath;
    }

    private static int computeInSampleSize(File file, long maxSize) {

        if (!file.exists()) {
            return 0;
        }

        long size = file.length();
        if (size < maxSize) {
            return 0;
        }

        int scale = (int) (size / maxSize);
        int inSampleSize = 1;
        int addVal = 1;
        // addVal doubles each pass, so inSampleSize runs 1, 2, 4, 8, 16 and stops at the first
        // value not below scale. For example, 5,000,000 bytes against 500,000 gives scale 10 and
        // stops at 16.
        while (inSampleSize < scale) {
            inSampleSize = inSampleSize + addVal;
            addVal = addVal << 1;
        }
        // A factor n cuts both dimensions, so pixel count falls by n squared; shifting right by 2
        // turns 16 into 4, still 16 times fewer pixels.
        inSampleSize = inSampleSize >> 2;

        // Keeps at least 1 for small ratios, e.g. scale 2 reaches 2, which shifts to 0.
        return Math.max(1, inSampleSize);
    }

    private static File createImageFile(Context context) throws IOException {
        // Create an image file name
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd_HHmmss_SSS");
        String timeStamp = sdf.format(new Date());
        String imageFileName = "JPEG_" + timeStamp + "_";

        File[] outDirs = ContextCompat.getExternalFilesDirs(context, Environment.DIRECTORY_PICTURES);
        // Only the first, primary external directory is used. A missing entry leaves albumF null.
        File albumF = outDirs.length > 0 ? outDirs[0] : null;
        if (albumF != null) {
            albumF.mkdirs();
        }

        // With a null directory, createTempFile uses the system temporary directory. The file is
        // created empty, and the random suffix keeps names unique.
        return File.createTempFile(imageFileName, ".jpg", albumF);
    }

    private static Bitmap decodeSampledBitmapFromResource(String imgPath, int inSampleSize) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = inSampleSize;
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(imgPath, options);
    }

    private static boolean saveBitmapToFile(Bitmap sendBitmap, String filePath, int quality) throws IOException {
        boolean ret = false;
        if (null != filePath && !TextUtils.isEmpty(filePath)) {
            File file = new File(filePath);
            FileOutputStream fOut = null;
            try {
                // The temp file from createImageFile already exists, so createNewFile only runs
                // for other paths.
                if (file.exists() || file.createNewFile()) {
                    fOut = new FileOutputStream(file);
                    sendBitmap.compress(Bitmap.CompressFormat.JPEG, quality, fOut);
                    fOut.flush();
                    ret = true;
                } else {
                    ExpLog.e("TakePhoto", "can not create file:" + file.getAbsolutePath());
                }
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                if (fOut != null) {
                    // An IOException from close propagates to CompressImage, which then returns
                    // null.
                    fOut.close();
                }

            }
        }

        return ret;
    }



    /**
     * 读取图片属性：旋转的角度
     *
     * @param path 图片绝对路径
     * @return degree旋转的角度
     */
    private static int readPictureDegree(String path) {
        int degree = 0;
        try {
            ExifInterface exifInterface = new ExifInterface(path);
            int orientation = exifInterface.getAttributeInt(
                    ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    degree = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    degree = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    degree = 270;
                    break;
                // Mirrored and transposed orientations land here and get no rotation.
                default:
                    break;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return degree;
    }

    /*
    * 旋转图片
    * @param bitmap
    * @param angle
    * @return Bitmap
    */
    private static Bitmap turnPicture(Bitmap bitmap, int angle) {

        if (angle != 0) {
            Matrix matrix = new Matrix();
            matrix.postRotate(angle);
            int width = bitmap.getWidth();
            int height = bitmap.getHeight();
            // Returns a new bitmap whose width and height swap for 90 and 270 degrees. The filter
            // flag smooths the resampled pixels.
            return Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);
        } else {
            return bitmap;
        }
    }
}
