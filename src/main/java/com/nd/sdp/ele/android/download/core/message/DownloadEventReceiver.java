package com.nd.sdp.ele.android.download.core.message;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;

import com.nd.sdp.ele.android.download.core.DownloadManager;
import com.nd.sdp.ele.android.download.core.service.EventDispatcher;
import com.nd.sdp.ele.android.download.core.service.proxy.DownloadServiceProvider;

import java.util.HashMap;
import java.util.Map;

/**
 * Receives the download service's events for a page: every event reaches the callback, but a
 * task's progress and speed at most once an interval (in milliseconds; 0 passes them all).
 */
public class DownloadEventReceiver extends BroadcastReceiver {
    private final OnDownloadEventCallback mCallback;
    private final long mInterval;
    private final Map<String, Long> mLastDelivered = new HashMap<>();

    public DownloadEventReceiver(OnDownloadEventCallback callback, long interval) {
        mCallback = callback;
        mInterval = interval;
    }

    public boolean registerDownloadEvent(Context context) {
        return DownloadServiceProvider.registerDownloadEventReceiver(
                DownloadManager.getInstance().getServiceType(), context, this);
    }

    public boolean unregisterDownloadEvent(Context context) {
        return DownloadServiceProvider.unregisterDownloadEventReceiver(
                DownloadManager.getInstance().getServiceType(), context, this);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle event = intent.getExtras();
        if (event == null) {
            return;
        }
        if (mInterval > 0 && (EventDispatcher.isProgress(event) || EventDispatcher.isSpeed(event))) {
            String key = EventDispatcher.getEvent(event) + ":" + EventDispatcher.getTaskId(event);
            long now = SystemClock.elapsedRealtime();
            Long last = mLastDelivered.get(key);
            if (last != null && now - last < mInterval) {
                return;
            }
            mLastDelivered.put(key, now);
        }
        mCallback.onDownloadEvent(event);
    }
}
