package com.nd.sdp.android.common.ui.gallery.page.image.loader;

import android.content.Context;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import java.io.File;

/**
 * Loads the gallery's images (see {@link GalleryImageLoaderManager}).
 */
public interface GalleryImageLoader {

    void loadImage(@Nullable Uri thumbUri, @NonNull Uri uri, boolean invalidateCache, boolean skipMemoryCache,
                   ViewAdapter imageView, Callback callback);

    void downloadImage(Context context, @NonNull Uri originalUri, DownloadCallback callback);

    /**
     * Tells whether the image is in the disk cache, and hands the cached file on a hit.
     */
    void checkCache(Context context, @NonNull Uri uri, CheckCallback checkCallback);

    void clear(View view);

    void clear(Uri uri);

    interface Callback {
        void onStart();

        void onProgress(int progress);

        void onFinish();

        void onFail(Exception e);
    }

    interface DownloadCallback {
        void onProgress(int progress);

        void onCacheHit(File image);

        void onCacheMiss(File image);

        void onStart();

        void onFinish();

        void onSuccess(File image);

        void onFail(Exception error);

        void onCancel();
    }

    interface CheckCallback {
        void onChecked(boolean isExist);

        void onCacheHit(File image);
    }
}
