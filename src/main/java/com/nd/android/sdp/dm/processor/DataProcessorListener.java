package com.nd.android.sdp.dm.processor;

/**
 * Hears a data processor's progress and tells it whether the download was stopped.
 */
public interface DataProcessorListener {

    void onNotifyProgress(long current, long total);

    boolean isCanceled();
}
