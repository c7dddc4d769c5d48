package com.nd.android.sdp.dm.observer;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The download manager's listeners: each hears of every download, by its url, on the main
 * thread.
 */
public class DownloadObserver {

    public interface OnDownloadLisener {

        void onPause(String url);

        void onComplete(String url);

        void onProgress(String url, long current, long total);

        void onCancel(String url);

        void onError(String url, int httpState);
    }

    /**
     * Also hears the speed of a download with its progress.
     */
    public interface OnDownloadListenerEx extends OnDownloadLisener {

        void onProgressWithSpeed(String url, long current, long total, long speedInByte);
    }

    private final CopyOnWriteArrayList<OnDownloadLisener> mListeners = new CopyOnWriteArrayList<>();
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    public void register(OnDownloadLisener listener) {
        if (listener != null) {
            mListeners.addIfAbsent(listener);
        }
    }

    public void unregister(OnDownloadLisener listener) {
        mListeners.remove(listener);
    }

    public void notifyProgress(final String url, final long current, final long total, final long speedInByte) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                for (OnDownloadLisener listener : mListeners) {
                    listener.onProgress(url, current, total);
                    if (listener instanceof OnDownloadListenerEx) {
                        ((OnDownloadListenerEx) listener).onProgressWithSpeed(url, current, total, speedInByte);
                    }
                }
            }
        });
    }

    public void notifyPause(final String url) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                for (OnDownloadLisener listener : mListeners) {
                    listener.onPause(url);
                }
            }
        });
    }

    public void notifyComplete(final String url) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                for (OnDownloadLisener listener : mListeners) {
                    listener.onComplete(url);
                }
            }
        });
    }

    public void notifyCancel(final String url) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                for (OnDownloadLisener listener : mListeners) {
                    listener.onCancel(url);
                }
            }
        });
    }

    public void notifyError(final String url, final int httpState) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                for (OnDownloadLisener listener : mListeners) {
                    listener.onError(url, httpState);
                }
            }
        });
    }
}
