package com.nd.android.sdp.common.photoviewpager.pojo;

import android.net.Uri;
import android.text.TextUtils;

import com.nd.sdp.android.common.ui.gallery.pagerloader.model.GalleryData;

/**
 * A video of the photo viewer: its url, its thumbnails, and its size and md5.
 */
public class VideoInfo implements Info {

    public final String videoUrl;
    public final String thumb;
    public final String bigthumb;
    public final long size;
    public final String md5;

    private VideoInfo(Builder builder) {
        videoUrl = builder.mVideoUrl;
        thumb = builder.mThumb;
        bigthumb = builder.mBigthumb;
        size = builder.mSize;
        md5 = builder.mMd5;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    @Override
    public GalleryData toGalleryData() {
        String thumbnail = TextUtils.isEmpty(bigthumb) ? thumb : bigthumb;
        return new GalleryVideoInfo(TextUtils.isEmpty(thumbnail) ? null : Uri.parse(thumbnail),
                Uri.parse(videoUrl), this);
    }

    public static final class Builder {
        private String mVideoUrl;
        private String mThumb;
        private String mBigthumb;
        private long mSize;
        private String mMd5;

        private Builder() {
        }

        public Builder videoUrl(String videoUrl) {
            mVideoUrl = videoUrl;
            return this;
        }

        public Builder thumb(String thumb) {
            mThumb = thumb;
            return this;
        }

        public Builder bigthumb(String bigthumb) {
            mBigthumb = bigthumb;
            return this;
        }

        public Builder size(long size) {
            mSize = size;
            return this;
        }

        public Builder md5(String md5) {
            mMd5 = md5;
            return this;
        }

        public VideoInfo build() {
            return new VideoInfo(this);
        }
    }
}
