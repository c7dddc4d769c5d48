package com.nd.android.common.update.interfaces.internalInterceptors;

import com.nd.android.common.update.interceptor.ChainState;

import java.util.Map;

/**
 * Watches a download of the new version.
 */
public interface IDownProgressObserver {

    void updateProgress(int progress);

    void updateDownloadStatus(ChainState.DownStatus status, Map<String, Object> extras);
}
