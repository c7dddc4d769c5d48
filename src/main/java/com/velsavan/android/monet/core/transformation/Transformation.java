package com.velsavan.android.monet.core.transformation;

import android.graphics.Bitmap;

/**
 * A change made to a loaded bitmap before it is shown. out is the bitmap as loaded and sized to
 * outWidth x outHeight; in is a bitmap that may be reused for the result, or null. Returns the
 * bitmap to show.
 */
public interface Transformation {

    Bitmap transform(Bitmap in, Bitmap out, int outWidth, int outHeight);
}
