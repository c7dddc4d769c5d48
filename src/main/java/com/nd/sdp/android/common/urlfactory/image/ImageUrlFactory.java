package com.nd.sdp.android.common.urlfactory.image;

import android.net.Uri;
import android.text.TextUtils;

import com.nd.smartcan.content.CsManager;

/**
 * Addresses of images on the content service: by dentry id or path, through the download
 * ("real"/"down") or static address, scaled to one of the service's sizes or original; or an
 * existing address with image parameters added.
 */
public final class ImageUrlFactory {

    private ImageUrlFactory() {
    }

    /** A scaled image through the download address. */
    public static Builder realUrl() {
        return new Builder(false, true);
    }

    /** The original image through the download address. */
    public static Builder realOriginUrl() {
        return new Builder(false, false);
    }

    /** A scaled file through the download address. */
    public static Builder downUrl() {
        return new Builder(false, true);
    }

    /** The original file through the download address. */
    public static Builder downOriginUrl() {
        return new Builder(false, false);
    }

    /** A scaled image through the static address (paths only). */
    public static Builder staticUrl() {
        return new Builder(true, true);
    }

    /** The original image through the static address (paths only). */
    public static Builder staticOriginUrl() {
        return new Builder(true, false);
    }

    /** Image parameters added to an address that exists already. */
    public static AppendBuilder appendUpon(String url) {
        return new AppendBuilder(url);
    }

    /** The service size for a wanted width, as the size parameter; null for 0 or less. */
    static String sizeParam(int size) {
        return size > 0 ? Utils.getSizeFromWidth(size).toString() : null;
    }

    public static final class Builder {
        private final boolean mStatic;
        private final boolean mScaled;
        private String mDentryId;
        private String mPath;
        private int mSize;

        private Builder(boolean isStatic, boolean scaled) {
            mStatic = isStatic;
            mScaled = scaled;
        }

        public Builder dentryId(String dentryId) {
            mDentryId = dentryId;
            return this;
        }

        public Builder path(String path) {
            mPath = path;
            return this;
        }

        /** The wanted width in pixels (scaled addresses only). */
        public Builder size(int size) {
            mSize = size;
            return this;
        }

        /** The address; "" without a dentry id or path. */
        public String url() {
            String size = mScaled ? sizeParam(mSize) : null;
            if (mStatic) {
                String url = CsManager.getDownCsUrlByStatic(mPath);
                return TextUtils.isEmpty(url) || size == null ? url
                        : Uri.parse(url).buildUpon().appendQueryParameter("size", size).build().toString();
            }
            return CsManager.getDownCsUrlByRange(mDentryId, mPath, null, size, null, null, null);
        }
    }

    public static final class AppendBuilder {
        private final String mUrl;
        private int mSize;
        private boolean mExt;

        private AppendBuilder(String url) {
            mUrl = url;
        }

        public AppendBuilder size(int size) {
            mSize = size;
            return this;
        }

        /** Asks for the image in webp, which the service sends smaller. */
        public AppendBuilder ext() {
            mExt = true;
            return this;
        }

        /** The address with the parameters; a null or empty address stays as it is. */
        public String url() {
            if (TextUtils.isEmpty(mUrl)) {
                return mUrl;
            }
            Uri.Builder builder = Uri.parse(mUrl).buildUpon();
            String size = sizeParam(mSize);
            if (size != null) {
                builder.appendQueryParameter("size", size);
            }
            if (mExt) {
                builder.appendQueryParameter("ext", "webp");
            }
            return builder.build().toString();
        }
    }
}
