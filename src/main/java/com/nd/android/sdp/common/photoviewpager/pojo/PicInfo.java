package com.nd.android.sdp.common.photoviewpager.pojo;

import android.net.Uri;
import android.text.TextUtils;

import com.nd.sdp.android.common.ui.gallery.pagerloader.model.GalleryData;

/**
 * A picture of the photo viewer: a preview shown while the picture loads, and the picture.
 */
public class PicInfo implements Info {

    public final String previewUrl;
    public final String url;
    public final long size;

    private PicInfo(Builder builder) {
        previewUrl = builder.mPreviewUrl;
        url = builder.mUrl;
        size = builder.mSize;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    @Override
    public GalleryData toGalleryData() {
        Uri preview = TextUtils.isEmpty(previewUrl) ? null : Uri.parse(previewUrl);
        return new GalleryPicInfo(preview, Uri.parse(TextUtils.isEmpty(url) ? previewUrl : url), this);
    }

    public static final class Builder {
        private String mPreviewUrl;
        private String mUrl;
        private long mSize;

        private Builder() {
        }

        public Builder previewUrl(String previewUrl) {
            mPreviewUrl = previewUrl;
            return this;
        }

        public Builder url(String url) {
            mUrl = url;
            return this;
        }

        public Builder size(long size) {
            mSize = size;
            return this;
        }

        public PicInfo build() {
            return new PicInfo(this);
        }
    }
}
