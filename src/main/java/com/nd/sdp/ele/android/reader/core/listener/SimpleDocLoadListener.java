package com.nd.sdp.ele.android.reader.core.listener;

import com.nd.sdp.ele.android.reader.core.NotificationService;
import com.nd.sdp.ele.android.reader.core.model.Document;

/**
 * Hands a loaded document to the plugins of the reader with this app id.
 */
public class SimpleDocLoadListener implements OnDocLoadingListener {

    private final String mAppId;

    public SimpleDocLoadListener(String appId) {
        mAppId = appId;
    }

    @Override
    public void onDocLoadingStart() {
    }

    @Override
    public void onDocLoading(int progress) {
    }

    @Override
    public void onDocLoadingComplete(Document document) {
        NotificationService.get(mAppId).onDocLoadingComplete(document);
    }

    @Override
    public void onDocLoadingFailed(Exception e) {
        NotificationService.get(mAppId).onDocLoadingFailed(e);
    }
}
