package com.nd.android.im.filecollection.sdk.transferer.download.common;

import android.content.Context;

import com.nd.android.im.filecollection.sdk.transferer.download.BaseDownloadable;
import com.nd.android.im.filecollection.sdk.transferer.download.DownloadProgress;

import rx.Observable;

/**
 * A file that a common downloader fetches: its download, its progress kept here, and its pause.
 */
public interface CommonDownloadable<T> extends BaseDownloadable<T> {
    Observable<DownloadProgress> getDownloadObservable(Context pContext);

    DownloadProgress getDownloadProgress(Context pContext);

    void pause(Context pContext);
}
