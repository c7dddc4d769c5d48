package com.nd.android.sdp.common.photoviewpager.pojo;

import android.content.Context;
import android.net.Uri;

import com.nd.sdp.android.common.ui.gallery.page.video.GalleryVideo;
import com.nd.sdp.android.common.ui.gallery.page.video.loader.IGalleryVideoLoader;
import com.nd.sdp.android.common.ui.gallery.page.video.loader.okhttp.OkHttpGalleryVideoLoader;

import rx.Observable;

/**
 * The gallery page of a {@link VideoInfo}: a video on a server is downloaded before it plays, one
 * on the device plays from where it is.
 */
public class GalleryVideoInfo extends GalleryVideo implements ConvertableData {

    private final Info mInfo;

    public GalleryVideoInfo(Uri thumbnailUri, Uri videoUri, Info info) {
        super(thumbnailUri == null && !isRemote(videoUri) ? videoUri : thumbnailUri, videoUri);
        mInfo = info;
    }

    private static boolean isRemote(Uri uri) {
        String scheme = uri.getScheme();
        return "http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme);
    }

    @Override
    public Observable<Uri> getPlayUri(Context context, IGalleryVideoLoader.Callback callback) {
        if (isRemote(originVideoUri)) {
            return OkHttpGalleryVideoLoader.INSTANCE.getPlayUri(context, originVideoUri, callback);
        }
        return Observable.just(originVideoUri);
    }

    @Override
    public Info convert() {
        return mInfo;
    }
}
