package com.nd.sdp.ele.android.download.core;

/**
 * Hears the tasks of the download manager (on the main thread).
 */
public interface DownloadListener {
    void onProgress(long taskId, int progress);

    void onComplete(long taskId);

    void onError(long taskId, ErrorType errorType);
}
