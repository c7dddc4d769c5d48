/*
 * Token-side counterpart of the session downloader, plugging into the BaseDownloader contract of
 * taking a context and a downloadable and returning a DownloadProgress observable.
 */
package com.nd.android.im.filecollection.sdk.transferer.download.token;

import android.content.Context;

import com.nd.android.im.filecollection.sdk.transferer.download.BaseDownloadable;
import com.nd.android.im.filecollection.sdk.transferer.download.BaseDownloader;
import com.nd.android.im.filecollection.sdk.transferer.download.DownloadProgress;

import rx.Observable;

public class TokenFileDownloader extends BaseDownloader {

    @Override
    public Observable<DownloadProgress> download(Context pContext, BaseDownloadable pDownloadable) {
        return null;
    }
}
