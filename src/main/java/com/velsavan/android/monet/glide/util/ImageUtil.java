package com.velsavan.android.monet.glide.util;

import android.graphics.Point;

public class ImageUtil {
    static final int LIMIT_LENGTH = 16384;

    static final long LIMIT_AREA = 600000L;

    /**
     * Scales to fit 16384 per side, then to at most 600000 pixels, keeping the aspect ratio
     * roughly.
     */
    public static Point getSafeSize(int w, int h) {
        int width = w;
        int height = h;
        if (width > LIMIT_LENGTH) {
            height = height * LIMIT_LENGTH / width;
            width = LIMIT_LENGTH;
        }
        if (height > LIMIT_LENGTH) {
            width = width * LIMIT_LENGTH / height;
            height = LIMIT_LENGTH;
        }

        // The int product can overflow before widening; 16384 x 16384 already exceeds the int
        // range.
        long area = height * width;
        if (area > LIMIT_AREA) {
            float rate = (float) Math.sqrt((double) LIMIT_AREA / area);
            // Multiplying both sides by the square root of the area ratio scales the area by that
            // ratio; 1000x1000 becomes about 774x774, which is within 600000 pixels.
            width *= rate;
            height *= rate;
        }
        return new Point(width, height);
    }
}
