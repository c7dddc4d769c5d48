package com.nd.sdp.android.common.ui.gallery.page.video;

import android.content.Context;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.nd.sdp.android.common.ui.gallery.page.video.loader.IGalleryVideoLoader;

import rx.Observable;

/**
 * A video on the device: it plays from where it is, and its first frame is its thumbnail unless
 * one is given.
 */
public class LocalGalleryVideo extends GalleryVideo {

    public LocalGalleryVideo(@Nullable Uri thumbnailUri, @NonNull Uri originVideoUri) {
        super(thumbnailUri == null ? originVideoUri : thumbnailUri, originVideoUri);
    }

    public static LocalGalleryVideo newLocalVideo(@NonNull Uri videoUri) {
        return new LocalGalleryVideo(null, videoUri);
    }

    public static LocalGalleryVideo newLocalVideo(@Nullable Uri thumbnailUri, @NonNull Uri videoUri) {
        return new LocalGalleryVideo(thumbnailUri, videoUri);
    }

    @Override
    public Observable<Uri> getPlayUri(Context context, IGalleryVideoLoader.Callback callback) {
        return Observable.just(originVideoUri);
    }
}
