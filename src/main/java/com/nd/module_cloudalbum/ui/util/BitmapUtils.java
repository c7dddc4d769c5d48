package com.nd.module_cloudalbum.ui.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Prepares a photo for upload: turned upright by its EXIF orientation, and scaled down unless the
 * original is asked for. Each returns the path of a copy it made, or, where it made none, the path
 * itself (checkImageDegree) or null (compressImageByPixel).
 */
public final class BitmapUtils {
    private static final String TAG = "BitmapUtils";
    private static final int MAX_EDGE = 1280;

    private BitmapUtils() {
    }

    /**
     * The photo turned upright, as a copy in the cache; the path itself when it needs no turn or
     * cannot be read.
     */
    public static String checkImageDegree(Context context, String path) {
        int degree;
        try {
            int orientation = new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);
            degree = orientation == ExifInterface.ORIENTATION_ROTATE_90 ? 90
                    : orientation == ExifInterface.ORIENTATION_ROTATE_180 ? 180
                    : orientation == ExifInterface.ORIENTATION_ROTATE_270 ? 270 : 0;
        } catch (IOException e) {
            Log.w(TAG, "checkImageDegree", e);
            return path;
        }
        if (degree == 0) {
            return path;
        }
        Bitmap bitmap = BitmapFactory.decodeFile(path);
        if (bitmap == null) {
            return path;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degree);
        Bitmap rotated = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        String saved = save(context, rotated, "rotated_");
        return saved == null ? path : saved;
    }

    /**
     * The photo with its longer edge at most 1280 pixels, as a JPEG copy in the cache; null for
     * the original or for a photo that is small enough or cannot be read, as no copy is made and
     * the callers upload the path itself (and delete only a copy).
     */
    public static String compressImageByPixel(Context context, String path, boolean isOriginal) {
        if (isOriginal) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int edge = Math.max(options.outWidth, options.outHeight);
        if (edge <= MAX_EDGE) {
            return null;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = 1;
        while (edge / (options.inSampleSize * 2) >= MAX_EDGE) {
            options.inSampleSize *= 2;
        }
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap == null) {
            return null;
        }
        float scale = (float) MAX_EDGE / Math.max(bitmap.getWidth(), bitmap.getHeight());
        if (scale < 1) {
            bitmap = Bitmap.createScaledBitmap(bitmap, Math.round(bitmap.getWidth() * scale),
                    Math.round(bitmap.getHeight() * scale), true);
        }
        return save(context, bitmap, "compressed_");
    }

    private static String save(Context context, Bitmap bitmap, String prefix) {
        File file = new File(context.getCacheDir(), prefix + System.currentTimeMillis() + ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            return file.getAbsolutePath();
        } catch (IOException e) {
            Log.w(TAG, "save", e);
            return null;
        }
    }
}
