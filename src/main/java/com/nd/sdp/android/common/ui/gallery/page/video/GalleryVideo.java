package com.nd.sdp.android.common.ui.gallery.page.video;

import android.content.Context;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.nd.sdp.android.common.ui.gallery.page.video.loader.IGalleryVideoLoader;
import com.nd.sdp.android.common.ui.gallery.pagerloader.model.GalleryData;

import rx.Observable;

/**
 * A video page: a thumbnail, and the video, whose playable uri may have to be fetched first.
 */
public abstract class GalleryVideo implements GalleryData {

    @Nullable
    public final Uri thumbnailUri;
    @NonNull
    public final Uri originVideoUri;

    public GalleryVideo(@Nullable Uri thumbnailUri, @NonNull Uri originVideoUri) {
        this.thumbnailUri = thumbnailUri;
        this.originVideoUri = originVideoUri;
    }

    /**
     * The uri a player can play, reporting the progress of any download it takes.
     */
    public abstract Observable<Uri> getPlayUri(Context context, IGalleryVideoLoader.Callback callback);
}
