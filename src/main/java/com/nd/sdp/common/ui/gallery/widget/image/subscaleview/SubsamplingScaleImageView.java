package com.nd.sdp.common.ui.gallery.widget.image.subscaleview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;

import com.alexvasilkov.gestures.views.GestureImageView;

import java.io.IOException;
import java.io.InputStream;

/**
 * A zoomable view of a large image: the image is decoded subsampled to at most
 * {@link #MAX_SIDE} pixels a side, while sWidth and sHeight keep the source's size.
 */
public class SubsamplingScaleImageView extends GestureImageView {

    private static final int MAX_SIDE = 2048;

    public interface OnImageEventListener {
        void onImageLoaded();

        void onImageLoadError(Exception e);
    }

    public static class DefaultOnImageEventListener implements OnImageEventListener {
        @Override
        public void onImageLoaded() {
        }

        @Override
        public void onImageLoadError(Exception e) {
        }
    }

    private OnImageEventListener mOnImageEventListener;
    private int mSourceWidth;
    private int mSourceHeight;
    private boolean mImageLoaded;
    private int mOrientation;

    public SubsamplingScaleImageView(Context context) {
        super(context);
    }

    public SubsamplingScaleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnImageEventListener(OnImageEventListener listener) {
        mOnImageEventListener = listener;
    }

    /**
     * The rotation of the image in degrees; -1 takes it from the image.
     */
    public void setOrientation(int orientation) {
        mOrientation = orientation;
    }

    public int getOrientation() {
        return mOrientation;
    }

    public void setImage(ImageSource source) {
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            decode(source, options);
            options.inJustDecodeBounds = false;
            options.inSampleSize = 1;
            while (Math.max(options.outWidth, options.outHeight) / options.inSampleSize > MAX_SIDE) {
                options.inSampleSize *= 2;
            }
            int width = options.outWidth;
            int height = options.outHeight;
            Bitmap bitmap = decode(source, options);
            if (bitmap == null) {
                throw new IOException("Cannot decode " + source.getUri());
            }
            mSourceWidth = width;
            mSourceHeight = height;
            setImageBitmap(bitmap);
            mImageLoaded = true;
            if (mOnImageEventListener != null) {
                mOnImageEventListener.onImageLoaded();
            }
        } catch (IOException | RuntimeException e) {
            if (mOnImageEventListener != null) {
                mOnImageEventListener.onImageLoadError(e);
            }
        }
    }

    private Bitmap decode(ImageSource source, BitmapFactory.Options options) throws IOException {
        InputStream in = getContext().getContentResolver().openInputStream(source.getUri());
        if (in == null) {
            throw new IOException("Cannot open " + source.getUri());
        }
        try {
            return BitmapFactory.decodeStream(in, null, options);
        } finally {
            in.close();
        }
    }

    public boolean isImageLoaded() {
        return mImageLoaded;
    }

    public int sWidth() {
        return mSourceWidth;
    }

    public int sHeight() {
        return mSourceHeight;
    }

    /**
     * Drops the decoded image.
     */
    public void recycle() {
        mImageLoaded = false;
        mSourceWidth = 0;
        mSourceHeight = 0;
    }
}
