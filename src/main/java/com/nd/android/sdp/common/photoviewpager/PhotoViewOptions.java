package com.nd.android.sdp.common.photoviewpager;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.widget.ImageView;

import com.nd.android.sdp.common.photoviewpager.ability.IExternalView;
import com.nd.android.sdp.common.photoviewpager.callback.OnFinishListener;
import com.nd.android.sdp.common.photoviewpager.callback.OnPictureLongClickListenerV2;
import com.nd.android.sdp.common.photoviewpager.callback.OnViewCreatedListenerV2;
import com.nd.android.sdp.common.photoviewpager.downloader.ExtraDownloader;

import java.util.ArrayList;

/**
 * How the photo viewer opens: at which item, from which thumbnail, and what a long click does.
 */
public class PhotoViewOptions {

    private int mDefaultPosition;
    private ImageView mImageView;
    private Callback mCallback;
    private OnPictureLongClickListenerV2 mOnPictureLongClickListenerV2;

    public int getDefaultPosition() {
        return mDefaultPosition;
    }

    public ImageView getImageView() {
        return mImageView;
    }

    public Callback getCallback() {
        return mCallback;
    }

    public OnPictureLongClickListenerV2 getOnPictureLongClickListenerV2() {
        return mOnPictureLongClickListenerV2;
    }

    public Bundle getExternalViewArg() {
        return null;
    }

    public Class<? extends IExternalView> getExternalView() {
        return null;
    }

    public OnViewCreatedListenerV2 getOnViewCreatedListenerV2() {
        return null;
    }

    public OnFinishListener getOnFinishListener() {
        return null;
    }

    public ExtraDownloader getExtraDownload() {
        return null;
    }

    public int getDefaultResId() {
        return 0;
    }

    public ArrayList<ViewPager.OnPageChangeListener> getOnPageChangeListeners() {
        return new ArrayList<>();
    }

    public static class Builder {
        private final PhotoViewOptions mOptions = new PhotoViewOptions();

        public Builder defaultPosition(int position) {
            mOptions.mDefaultPosition = position;
            return this;
        }

        public Builder imageView(ImageView imageView) {
            mOptions.mImageView = imageView;
            return this;
        }

        public Builder callback(Callback callback) {
            mOptions.mCallback = callback;
            return this;
        }

        public Builder onPictureLongClick(OnPictureLongClickListenerV2 listener) {
            mOptions.mOnPictureLongClickListenerV2 = listener;
            return this;
        }

        public PhotoViewOptions build() {
            return mOptions;
        }
    }
}
