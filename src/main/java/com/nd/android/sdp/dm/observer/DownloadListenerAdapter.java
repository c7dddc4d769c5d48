package com.nd.android.sdp.dm.observer;

/**
 * A download listener that does nothing: override the events you need.
 */
public class DownloadListenerAdapter implements DownloadObserver.OnDownloadLisener {

    @Override
    public void onPause(String url) {
    }

    @Override
    public void onComplete(String url) {
    }

    @Override
    public void onProgress(String url, long current, long total) {
    }

    @Override
    public void onCancel(String url) {
    }

    @Override
    public void onError(String url, int httpState) {
    }
}
