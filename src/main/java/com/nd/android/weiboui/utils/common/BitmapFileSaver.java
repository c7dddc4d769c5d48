package com.nd.android.weiboui.utils.common;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.nd.weibo.WeiboConfig;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Pictures to files and views to pictures.
 */
public final class BitmapFileSaver {

    private BitmapFileSaver() {
    }

    /** Whether a picture is a GIF, by its type or else by its address's extension. */
    public static boolean isGif(String imageExt, String uri) {
        if (imageExt != null && !imageExt.isEmpty()) {
            return imageExt.toLowerCase().contains("gif");
        }
        return uri != null && uri.toLowerCase().endsWith(".gif");
    }

    /** Saves the bitmap as a PNG in the weibo cache folder; its path, or null when it can't be written. */
    public static String saveBitmap(Bitmap bitmap) {
        File dir = WeiboConfig.getCacheDir();
        dir.mkdirs();
        File file = new File(dir, "bmp_" + System.currentTimeMillis() + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            return file.getAbsolutePath();
        } catch (IOException e) {
            return null;
        }
    }

    /** Draws a view that has no parent into a bitmap of the size it measures to. */
    public static Bitmap viewToBitmap(View view) {
        int spec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        view.measure(spec, spec);
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, view.getMeasuredWidth()), Math.max(1, view.getMeasuredHeight()),
                Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }
}
