package com.nd.android.im.filecollection.sdk.transferer.download.common;

import android.content.Context;

import com.nd.android.im.filecollection.sdk.transferer.download.DownloadProgress;

import rx.Observable;

/**
 * Downloads files whose download is authorised by a T, reports their progress and pauses them.
 */
public interface ICommonFileDownloader<T> {
    Observable<DownloadProgress> download(Context pContext, CommonDownloadable<T> pDownloadable);

    /** The file's progress as the download manager keeps it (STOP with nothing kept). */
    DownloadProgress getProgress(Context pContext, CommonDownloadable<T> pDownloadable);

    void pause(Context pContext, CommonDownloadable<T> pDownloadable);
}
