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
     *   对图片大小进行缩放,比返回的最大原尺寸比例缩小尺寸
     */
    public static void scaleBitmapCloseToScreen(Context context, Uri uri){
        FileInputStream inputStream = null;

        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        DisplayMetrics dm = new DisplayMetrics();
        display.getMetrics(dm);

        Bitmap bmPhoto = null;
        File uploadFile=new File(uri.getPath());
        if(uploadFile.exists()) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            options.inSampleSize = 1;
            try{
                inputStream = new FileInputStream(uri.getPath());
                BitmapFactory.decodeStream(inputStream, null,options);
                inputStream.close();

                // Subsampling is chosen so the decoded image is no larger than the screen in
                // either dimension; the first pass only filled outWidth and outHeight, so the
                // stream had to be reopened for the real decode.
                options. inSampleSize=calculateInSampleSize(options,dm.widthPixels,dm.heightPixels);
                options.inJustDecodeBounds = false;

                inputStream = new FileInputStream(uri.getPath());
                bmPhoto = BitmapFactory. decodeStream(inputStream, null,options);
                inputStream.close();

                // Rotates by the angle ImageUploadUtils reports for the file, so the rewritten
                // JPEG shows upright.
                int angle = ImageUploadUtils.getDegree(uri.getPath());

                if(angle > 0) {
                    bmPhoto = ImageUploadUtils.rotateBitmap(bmPhoto,angle);
                }

                // Overwrites the source file in place with the scaled, rotated result at quality
                // 100.
                FileOutputStream fos = new FileOutputStream(uploadFile);
                if( bmPhoto.compress(Bitmap.CompressFormat.JPEG, 100, fos)) {
                    fos.flush();
                    fos.close();
                }

            } catch (FileNotFoundException e1) {
            } catch (OutOfMemoryError e2){
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                // Recycles the bitmap on every path so its pixel memory is freed once the file is
                // written.
                if(bmPhoto != null && !bmPhoto.isRecycled()){
                    bmPhoto.recycle();
                    bmPhoto = null;
                }
            }

        }
    }

    /**
     * Doubles inSampleSize until both scaled dimensions fit. Example: a 4000x3000 image with a
     * 1080x1920 request gives 1, 2, then 4 (1000x750). Starts from the caller's inSampleSize, so a
     * value of 0 would never grow and would divide by zero.
     */
    public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        int inSampleSize = options.inSampleSize;
        while ((options.outWidth / inSampleSize > reqWidth
                || options.outHeight / inSampleSize > reqHeight)) {
            inSampleSize *= 2;
        }
        return inSampleSize;
    }
}
