package com.nd.sdp.ele.android.download.core.message;

import android.os.Bundle;

/**
 * Hears the download service's events (read them with {@code service.EventDispatcher}).
 */
public interface OnDownloadEventCallback {
    void onDownloadEvent(Bundle event);
}
