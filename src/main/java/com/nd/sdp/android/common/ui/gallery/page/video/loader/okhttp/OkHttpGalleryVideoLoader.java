package com.nd.sdp.android.common.ui.gallery.page.video.loader.okhttp;

import android.content.Context;
import android.net.Uri;

import com.nd.sdp.android.common.ui.gallery.page.video.loader.DownloadProgress;
import com.nd.sdp.android.common.ui.gallery.page.video.loader.DownloadResource;
import com.nd.sdp.android.common.ui.gallery.page.video.loader.IGalleryVideoLoader;

import java.io.File;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;

/**
 * Downloads a video into the cache (resuming a part left from before) and hands its file's uri
 * once it is complete; a video already downloaded plays from the cache.
 */
public enum OkHttpGalleryVideoLoader implements IGalleryVideoLoader {
    INSTANCE;

    @Override
    public Observable<Uri> getPlayUri(Context context, Uri videoUri, final Callback callback) {
        File dir = new File(context.getCacheDir(), "gallery_video");
        if (!dir.exists() && !dir.mkdirs()) {
            return Observable.error(new IllegalStateException("Cannot create " + dir));
        }
        String name = Integer.toHexString(videoUri.toString().hashCode());
        final File target = new File(dir, name + ".mp4");
        if (target.exists()) {
            return Observable.just(Uri.fromFile(target));
        }
        DownloadResource resource = new DownloadResource(videoUri, new File(dir, name + ".tmp"), target);
        return new DownloadTask().download(resource)
                .doOnNext(new Action1<DownloadProgress>() {
                    @Override
                    public void call(DownloadProgress progress) {
                        if (callback != null) {
                            callback.onProgress(progress.getTotal(), progress.getCurrent());
                        }
                    }
                })
                .ignoreElements()
                .concatWith(Observable.<DownloadProgress>just(null))
                .map(new Func1<DownloadProgress, Uri>() {
                    @Override
                    public Uri call(DownloadProgress progress) {
                        return Uri.fromFile(target);
                    }
                });
    }
}
