package com.nd.module_im.viewInterface.chat.multicheck;

import com.nd.android.sdp.dm.pojo.IDownloadInfo;

import java.io.File;

/**
 * A chat item view that shows the states of its file's download (BaseItemFileManager tells it);
 * a view without a view for a state keeps that state's default.
 */
public interface DelayTextHolder {
    default void onPrepare() {
    }

    default void onDownloading(long current, long total, float speed) {
    }

    default void onPause(IDownloadInfo info) {
    }

    default void onFailed() {
    }

    default void onSuccess(File file) {
    }
}
