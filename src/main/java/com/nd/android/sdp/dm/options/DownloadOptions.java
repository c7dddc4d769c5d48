package com.nd.android.sdp.dm.options;

import com.nd.android.sdp.dm.downloader.Downloader;
import com.nd.android.sdp.dm.log.DownloaderLogger;
import com.nd.android.sdp.dm.processor.DataProcessor;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * How one download is done and where it goes; made by {@link DownloadOptionsBuilder}.
 */
public class DownloadOptions {

    String fileName;
    String parentDirPath;
    boolean needNotificationBar;
    boolean forceOverride;
    boolean detectNetworkType;
    Class<? extends Downloader> downloader;
    Class<? extends OpenAction> openAction;
    DownloaderLogger downloadLogger;
    TempFileNameStragedy tempFileNameStragedy = new Md5TempFileNameStragedy();
    final Map<String, String> urlParams = new LinkedHashMap<>();
    private final HashMap<String, String> mExtraForDownloader = new HashMap<>();
    private final ConflictStragedy mConflictStragedy = new ConflictStragedy();

    DownloadOptions() {
    }

    public String getFileName() {
        return fileName;
    }

    public String getParentDirPath() {
        return parentDirPath;
    }

    public boolean isNeedNotificationBar() {
        return needNotificationBar;
    }

    public boolean isForceOverride() {
        return forceOverride;
    }

    public Class<? extends Downloader> getDownloader() {
        return downloader;
    }

    public Class<? extends OpenAction> getOpenAction() {
        return openAction;
    }

    public DownloaderLogger getDownloadLogger() {
        return downloadLogger;
    }

    public TempFileNameStragedy getTempFileNameStragedy() {
        return tempFileNameStragedy;
    }

    /**
     * The parameters added to the url of the download.
     */
    public Map<String, String> getUrlParams() {
        return urlParams;
    }

    /**
     * The request headers handed to the downloader.
     */
    public HashMap<String, String> getExtraForDownloader() {
        return mExtraForDownloader;
    }

    /**
     * This download's own processor; null for the download manager's.
     */
    public DataProcessor getDataProcessor() {
        return null;
    }

    public ConflictStragedy getConflictStragedy() {
        return mConflictStragedy;
    }
}
