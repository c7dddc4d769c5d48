/*
 * Shrinks an image file to roughly screen size and rewrites it in place. The method first reads
 * only the image bounds and gets a power-of-two sample factor from calculateInSampleSize. It then
 * decodes at that factor, rotates by the degree ImageUploadUtils reports, and writes JPEG over the
 * original through a temporary file.
 */
package com.nd.sdp.star.starmodule.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class ComAppUtils {

    /**
     * 按照屏幕大小对图片进行处理
     * @param context
     * @param uri
     */
    public static void scaleBitmapCloseToScreen(Context context, Uri uri) {
        //按照屏幕的大小读取和压缩图片
        WindowManager mWm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = mWm.getDefaultDisplay();
        DisplayMetrics displayMetrics = new DisplayMetrics();
        display.getMetrics(displayMetrics);

        // Only the Uri's path is used, so the Uri must name a local file. A missing file leaves
        // everything untouched.
        File file = new File(uri.getPath());
        if (!file.exists()) {
            return;
        }

        //先读取图片的边界,来确定是否要采样
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // Starts at 1 because calculateInSampleSize grows the value already in options.
        options.inSampleSize = 1;
        Bitmap bmPhoto = null;
        try {
            FileInputStream fIn = new FileInputStream(uri.getPath());
            BitmapFactory.decodeStream(fIn, null, options);
            fIn.close();
            options.inSampleSize = calculateInSampleSize(options, displayMetrics.widthPixels, displayMetrics.heightPixels);
            options.inJustDecodeBounds = false;

            fIn = new FileInputStream(uri.getPath());
            try {
                bmPhoto = BitmapFactory.decodeStream(fIn, null, options);
            } finally {
                fIn.close();
            }

            int degree = ImageUploadUtils.getDegree(uri.getPath());
            if (degree > 0) {
                bmPhoto = ImageUploadUtils.rotateBitmap(bmPhoto, degree);
            }

            // Writing to a sibling .tmp file and renaming it means a failed compress or rename
            // deletes the temp file and leaves the original as it was.
            File tmp = new File(file.getPath() + ".tmp");
            FileOutputStream fos = new FileOutputStream(tmp);
            boolean written = false;
            try {
                if (bmPhoto.compress(Bitmap.CompressFormat.JPEG, 100, fos)) {
                    fos.flush();
                    written = true;
                }
            } finally {
                fos.close();
                if (!written || !tmp.renameTo(file)) {
                    tmp.delete();
                }
            }
        } catch (FileNotFoundException e) {

        } catch (OutOfMemoryError e) {

        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // The decoded bitmap is recycled on every path, including errors, since it is never
            // returned.
            if (bmPhoto != null && !bmPhoto.isRecycled()) {
                bmPhoto.recycle();
            }
        }
    }

    public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        // Doubles the factor until both scaled sides fit. For example, a 4000x3000 image against a
        // 1080x1920 screen goes from 1 to 2 (2000 > 1080) to 4 (1000 and 750 fit), so 4 is
        // returned.
        int inSampleSize = options.inSampleSize;
        //计算出实际宽度和目标宽度的比率
        while (options.outWidth / inSampleSize > reqWidth
                || options.outHeight / inSampleSize > reqHeight) {
            inSampleSize *= 2;
        }
        return inSampleSize;
    }
}
