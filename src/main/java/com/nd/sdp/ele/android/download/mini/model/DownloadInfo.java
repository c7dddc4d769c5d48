package com.nd.sdp.ele.android.download.mini.model;

/**
 * A download's state as one moment saw it: 1 started, 2 connecting, 3 downloading, 4 done,
 * 5 failed, 6 waiting to try again.
 */
public class DownloadInfo {
    private final int mDownloadId;
    private final int mDownloadState;
    private final long mTotalBytes;
    private final long mDownloadedBytes;
    private final int mProgress;
    private final int mErrorCode;

    public DownloadInfo(int downloadId, int downloadState, long totalBytes, long downloadedBytes, int progress, int errorCode) {
        mDownloadId = downloadId;
        mDownloadState = downloadState;
        mTotalBytes = totalBytes;
        mDownloadedBytes = downloadedBytes;
        mProgress = progress;
        mErrorCode = errorCode;
    }

    public int getDownloadId() {
        return mDownloadId;
    }

    public int getDownloadState() {
        return mDownloadState;
    }

    public long getTotalBytes() {
        return mTotalBytes;
    }

    public long getDownloadedBytes() {
        return mDownloadedBytes;
    }

    public int getProgress() {
        return mProgress;
    }

    public int getErrorCode() {
        return mErrorCode;
    }
}
