package com.nd.android.im.filecollection.sdk.transferer.download;

import android.content.Context;

import rx.Observable;

/**
 * Downloads a file of the content service, with the progress as it goes.
 */
public interface ICSFileDownloader {
    Observable<DownloadProgress> download(Context pContext, BaseDownloadable pDownloadable);
}
