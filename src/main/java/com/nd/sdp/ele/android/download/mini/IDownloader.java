package com.nd.sdp.ele.android.download.mini;

import com.nd.sdp.ele.android.download.mini.model.DownloadInfo;

import rx.Observable;

public interface IDownloader {
    Observable<DownloadInfo> add(DownloadReq downloadReq) throws IllegalArgumentException;

    boolean cancel(int downloadId);

    void cancelAll();

    void release();
}
