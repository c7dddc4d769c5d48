package com.nd.sdp.ele.android.download.mini;

/**
 * What a download request reports, on the downloader's callback thread.
 */
public interface DownloadListener {
    void onStart(DownloadReq downloadReq);

    void onProgress(DownloadReq downloadReq, long totalBytes, long downloadedBytes, int progress);

    void onComplete(DownloadReq downloadReq);

    void onFailed(DownloadReq downloadReq, Throwable throwable);
}
