package com.nd.sdp.android.common.downloader.jswrapper;

/**
 * Fills the JS downloader's download manager and file strategy.
 */
public interface DownloaderJIComponent {

    void inject(DownloaderJsInterface jsInterface);
}
