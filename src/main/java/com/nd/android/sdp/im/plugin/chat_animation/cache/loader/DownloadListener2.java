/*
 * Download callback for one AnimationLoader that ignores events for other URLs: on completion it
 * reruns the load, and on error it retries.
 */
package com.nd.android.sdp.im.plugin.chat_animation.cache.loader;

import com.nd.android.sdp.dm.DownloadManager;
import com.nd.android.sdp.dm.observer.DownloadObserver;

import java.net.HttpURLConnection;

class DownloadListener2 implements DownloadObserver.OnDownloadLisener {
    final AnimationLoader loader;

    DownloadListener2(AnimationLoader loader) {
        this.loader = loader;
    }

    @Override
    public void onPause(String s) {
    }

    @Override
    public void onComplete(String url) {
        // Matching on the memoized download URL skips events from other downloads running through
        // the global DownloadManager.
        if (url.equals(loader.getDownloadUrl())) {
            loader.startLoading();
            DownloadManager.INSTANCE.unregisterDownloadListener(loader.downloadListener);
        }
    }

    @Override
    public void onProgress(String s, long l, long l1) {

    }

    @Override
    public void onCancel(String s) {

    }

    @Override
    public void onError(String url, int i) {
        if (url.equals(loader.getDownloadUrl())) {
            // A 404 forces the count to the limit, so retryDownload reports failure at once
            // instead of trying again.
            if (i == HttpURLConnection.HTTP_NOT_FOUND) {
                loader.retryCount = 3;
            }
            loader.retryDownload();
        }
    }
}
