package com.nd.sdp.android.common.ui.gallery.page.video.loader;

import android.content.Context;
import android.net.Uri;

import rx.Observable;

/**
 * Fetches a video so that it can be played.
 */
public interface IGalleryVideoLoader {

    Observable<Uri> getPlayUri(Context context, Uri videoUri, Callback callback);

    interface Callback {
        void onProgress(long totalLength, long downloadLength);
    }
}
