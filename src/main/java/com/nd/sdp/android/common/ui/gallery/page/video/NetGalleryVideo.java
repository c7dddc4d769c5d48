package com.nd.sdp.android.common.ui.gallery.page.video;

import android.content.Context;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.nd.sdp.android.common.ui.gallery.page.video.loader.IGalleryVideoLoader;
import com.nd.sdp.android.common.ui.gallery.page.video.loader.okhttp.OkHttpGalleryVideoLoader;

import rx.Observable;

/**
 * A video on a server: it is downloaded into the cache before it plays.
 */
public class NetGalleryVideo extends GalleryVideo {

    public NetGalleryVideo(@Nullable Uri thumbnailUri, @NonNull Uri originVideoUri) {
        super(thumbnailUri, originVideoUri);
    }

    public static NetGalleryVideo newVideo(@Nullable Uri thumbnailUri, @NonNull Uri videoUri) {
        return new NetGalleryVideo(thumbnailUri, videoUri);
    }

    @Override
    public Observable<Uri> getPlayUri(Context context, IGalleryVideoLoader.Callback callback) {
        return OkHttpGalleryVideoLoader.INSTANCE.getPlayUri(context, originVideoUri, callback);
    }
}
