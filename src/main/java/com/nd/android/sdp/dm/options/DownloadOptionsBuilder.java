package com.nd.android.sdp.dm.options;

import com.nd.android.sdp.dm.downloader.BaseDownloader;
import com.nd.android.sdp.dm.downloader.Downloader;
import com.nd.android.sdp.dm.log.DownloaderLogger;

/**
 * Builds the options of a download: by default the plain downloader, no notification, a file that
 * is already there kept (the download takes another name), and an MD5-named temporary file.
 */
public class DownloadOptionsBuilder {

    private final DownloadOptions mOptions = new DownloadOptions();

    public DownloadOptionsBuilder() {
        mOptions.downloader = BaseDownloader.class;
    }

    public DownloadOptionsBuilder fileName(String fileName) {
        mOptions.fileName = fileName;
        return this;
    }

    public DownloadOptionsBuilder parentDirPath(String parentDirPath) {
        mOptions.parentDirPath = parentDirPath;
        return this;
    }

    public DownloadOptionsBuilder needNotificationBar(boolean need) {
        mOptions.needNotificationBar = need;
        return this;
    }

    public DownloadOptionsBuilder forceOverride(boolean forceOverride) {
        mOptions.forceOverride = forceOverride;
        return this;
    }

    public DownloadOptionsBuilder detectNetworkType(boolean detect) {
        mOptions.detectNetworkType = detect;
        return this;
    }

    public DownloadOptionsBuilder downloader(Class<? extends Downloader> downloader) {
        mOptions.downloader = downloader;
        return this;
    }

    public DownloadOptionsBuilder openAction(Class<? extends OpenAction> openAction) {
        mOptions.openAction = openAction;
        return this;
    }

    public DownloadOptionsBuilder downloadLogger(DownloaderLogger logger) {
        mOptions.downloadLogger = logger;
        return this;
    }

    public DownloadOptionsBuilder tempFileNameStragedy(TempFileNameStragedy stragedy) {
        mOptions.tempFileNameStragedy = stragedy;
        return this;
    }

    /**
     * Adds a parameter to the url of the download; an empty value is left out.
     */
    public DownloadOptionsBuilder urlParam(String name, String value) {
        if (value != null && !value.isEmpty()) {
            mOptions.urlParams.put(name, value);
        }
        return this;
    }

    public DownloadOptions build() {
        return mOptions;
    }
}
