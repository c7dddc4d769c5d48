package com.nd.android.sdp.dm;

import android.content.Context;
import android.support.v4.util.ArrayMap;

import com.nd.android.sdp.dm.observer.DownloadObserver;
import com.nd.android.sdp.dm.options.DownloadOptions;
import com.nd.android.sdp.dm.pojo.IDownloadInfo;

/**
 * Downloads by url: start (or resume), pause, cancel, the downloads' records and their listeners.
 */
public interface IDownloadManager {

    void start(Context context, String url, String md5, DownloadOptions options);

    void pause(Context context, String url);

    void cancel(Context context, String url);

    void registerDownloadListener(Context context, DownloadObserver.OnDownloadLisener listener);

    void unregisterDownloadListener(DownloadObserver.OnDownloadLisener listener);

    /**
     * The record of url in an instance of clazz, or null when url was never downloaded.
     */
    <T extends IDownloadInfo> T getDownloadInfo(Context context, Class<T> clazz, String url)
            throws IllegalAccessException, InstantiationException;

    /**
     * The records of those urls that have one.
     */
    <T extends IDownloadInfo> ArrayMap<String, IDownloadInfo> getDownloadInfos(Context context, Class<T> clazz, String... urls)
            throws IllegalAccessException, InstantiationException;
}
