package com.nd.hy.android.image.viewer;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * What the image viewer shows: the images, the one shown first (counted from 1), whether images
 * may be deleted, and whether the viewer answers its caller with the images' states.
 */
public class ImageConfig implements Serializable {

    private final List<Image> mImages = new ArrayList<>();
    private int mCurrentIndex = 1;
    private boolean mDeletable;
    private boolean mResponseType;
    private boolean mFitWidth;

    public List<Image> getImages() {
        return mImages;
    }

    public int getCurrentIndex() {
        return mCurrentIndex;
    }

    public boolean isDeletable() {
        return mDeletable;
    }

    public boolean isResponseType() {
        return mResponseType;
    }

    public boolean isFitWidth() {
        return mFitWidth;
    }

    public enum ImageState {
        NORMAL, DELETED
    }

    public static class Image implements Serializable {

        private final String mUrl;
        private ImageState mImageState = ImageState.NORMAL;

        public Image(String url) {
            mUrl = url;
        }

        public String getUrl() {
            return mUrl;
        }

        public ImageState getImageState() {
            return mImageState;
        }

        public void setImageState(ImageState imageState) {
            mImageState = imageState;
        }
    }

    public static class Builder {

        private final ImageConfig mConfig = new ImageConfig();

        public Builder addImages(List<Image> images) {
            mConfig.mImages.addAll(images);
            return this;
        }

        public Builder setCurrentIndex(int currentIndex) {
            mConfig.mCurrentIndex = currentIndex;
            return this;
        }

        public Builder setDeletable(boolean deletable) {
            mConfig.mDeletable = deletable;
            return this;
        }

        public Builder isResponseType(boolean responseType) {
            mConfig.mResponseType = responseType;
            return this;
        }

        public Builder setFitWidth(boolean fitWidth) {
            mConfig.mFitWidth = fitWidth;
            return this;
        }

        public ImageConfig build() {
            return mConfig;
        }
    }
}
