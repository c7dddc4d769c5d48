package com.nd.android.sdp.dm.service.download;

import com.nd.android.sdp.dm.options.DownloadOptions;
import com.nd.android.sdp.dm.pojo.BaseDownloadInfo;

import java.io.File;

import rx.Observable;

/**
 * The download manager's tasks: a download of a url with its options, and its temporary file.
 */
public final class DownloadTasks {

    private static final DownloadPathResolver RESOLVER = new DownloadPathResolver();

    private DownloadTasks() {
    }

    /**
     * DOWNLOADING items while it runs, then one FINISHED item; it runs on the thread that
     * subscribes and stops when the subscriber unsubscribes.
     */
    @SuppressWarnings("unchecked")
    public static Observable<BaseDownloadInfo> download(DownloadOptions options, String url) {
        return Observable.create(new DownloadOnSubscribe(RESOLVER, options, url));
    }

    public static File getTempFile(DownloadOptions options, String url) {
        return RESOLVER.getTempFile(options, url);
    }
}
