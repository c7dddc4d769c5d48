package com.velsavan.android.monet.core;

import android.graphics.Bitmap;

/**
 * What a finished load produced.
 */
public class LoadResult {

    private final Bitmap mBitmap;

    private LoadResult(Builder builder) {
        mBitmap = builder.mBitmap;
    }

    /** The loaded bitmap, or null when the image was not a plain bitmap (a GIF, say). */
    public Bitmap getBitmap() {
        return mBitmap;
    }

    public static class Builder {
        private Bitmap mBitmap;

        public Builder bitmap(Bitmap bitmap) {
            mBitmap = bitmap;
            return this;
        }

        public LoadResult build() {
            return new LoadResult(this);
        }
    }
}
