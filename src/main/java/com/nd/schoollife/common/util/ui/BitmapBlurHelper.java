package com.nd.schoollife.common.util.ui;

import android.graphics.Bitmap;

/**
 * Blurs a picture (a section's header background): each pixel becomes the mean of the square of
 * pixels around it, radius pixels each way.
 */
public final class BitmapBlurHelper {

    private BitmapBlurHelper() {
    }

    public static Bitmap blur(Bitmap source, int radius) {
        int w = source.getWidth();
        int h = source.getHeight();
        int[] in = new int[w * h];
        int[] tmp = new int[w * h];
        source.getPixels(in, 0, w, 0, 0, w, h);
        pass(in, tmp, w, h, radius, 1, w);
        pass(tmp, in, h, w, radius, w, 1);
        Bitmap out = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        out.setPixels(in, 0, w, 0, 0, w, h);
        return out;
    }

    /** a mean along lines of n pixels (step apart), lines `next` apart */
    private static void pass(int[] src, int[] dst, int n, int lines, int r, int step, int next) {
        for (int line = 0; line < lines; line++) {
            for (int i = 0; i < n; i++) {
                int a = 0, red = 0, g = 0, b = 0, count = 0;
                for (int k = Math.max(0, i - r); k <= Math.min(n - 1, i + r); k++) {
                    int c = src[line * next + k * step];
                    a += c >>> 24;
                    red += (c >> 16) & 0xff;
                    g += (c >> 8) & 0xff;
                    b += c & 0xff;
                    count++;
                }
                dst[line * next + i * step] = (a / count) << 24 | (red / count) << 16 | (g / count) << 8 | (b / count);
            }
        }
    }
}
