package com.nd.sdp.ele.android.download.core;

/**
 * A {@link DownloadListener} that ignores every event; subclasses hear the ones they override.
 */
public class SimpleDownloadListener implements DownloadListener {
    @Override
    public void onProgress(long taskId, int progress) {
    }

    @Override
    public void onComplete(long taskId) {
    }

    @Override
    public void onError(long taskId, ErrorType errorType) {
    }
}
