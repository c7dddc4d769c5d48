package com.nd.android.sdp.common.photopicker.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public final class Utils {

    /**
     * The longest side of a scaled picture.
     */
    private static final int MAX_SIDE = 1280;
    private static final int DEFAULT_QUALITY = 80;

    private Utils() {
    }

    public static void scaleImage(Context context, String srcPath, String destPath) throws ScaleException {
        scaleImage(context, srcPath, destPath, DEFAULT_QUALITY);
    }

    /**
     * Writes the picture at srcPath to destPath as a JPEG of the given quality, its longest side
     * at most 1280 pixels and turned upright as its EXIF data says.
     */
    public static void scaleImage(Context context, String srcPath, String destPath, int quality) throws ScaleException {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(srcPath, options);
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            throw new ScaleException("Not a picture: " + srcPath);
        }
        int sample = 1;
        while (Math.max(options.outWidth, options.outHeight) / (sample * 2) >= MAX_SIDE) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(srcPath, options);
        if (bitmap == null) {
            throw new ScaleException("Cannot decode " + srcPath);
        }
        float scale = (float) MAX_SIDE / Math.max(bitmap.getWidth(), bitmap.getHeight());
        Matrix matrix = new Matrix();
        if (scale < 1) {
            matrix.postScale(scale, scale);
        }
        matrix.postRotate(readDegree(srcPath));
        Bitmap scaled = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        File dest = new File(destPath);
        File parent = dest.getParentFile();
        if (parent != null && !parent.exists() && !parent.mkdirs()) {
            throw new ScaleException("Cannot create " + parent);
        }
        try (OutputStream out = new FileOutputStream(dest)) {
            if (!scaled.compress(Bitmap.CompressFormat.JPEG, quality, out)) {
                throw new ScaleException("Cannot write " + destPath);
            }
        } catch (IOException e) {
            throw new ScaleException(e.getMessage());
        }
    }

    private static int readDegree(String path) {
        try {
            switch (new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL)) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                default:
                    return 0;
            }
        } catch (IOException e) {
            return 0;
        }
    }

    /**
     * A new file for a cropped picture, or null when the cache has no room for one.
     */
    public static Uri getSaveUri(Context context) {
        File dir = context.getExternalCacheDir();
        if (dir == null) {
            dir = context.getCacheDir();
        }
        File crop = new File(dir, "crop");
        if (!crop.exists() && !crop.mkdirs()) {
            return null;
        }
        return Uri.fromFile(new File(crop, "crop_" + System.currentTimeMillis() + ".jpg"));
    }
}
