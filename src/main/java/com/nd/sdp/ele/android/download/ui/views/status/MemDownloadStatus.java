package com.nd.sdp.ele.android.download.ui.views.status;

import com.nd.sdp.ele.android.download.core.data.model.DownloadStatus;

/**
 * A download task's status as a list row shows it: kept in memory and updated from the download
 * events, so that a row is drawn without reading the database.
 */
public class MemDownloadStatus {
    private final long mTaskId;
    private DownloadStatus mStatus;
    private int mProgress;
    private long mFileSize;
    private String mError;

    public MemDownloadStatus(long taskId, DownloadStatus status, int progress, long fileSize) {
        this(taskId, status, progress, fileSize, null);
    }

    public MemDownloadStatus(long taskId, DownloadStatus status, int progress, long fileSize, String error) {
        mTaskId = taskId;
        mStatus = status;
        mProgress = progress;
        mFileSize = fileSize;
        mError = error;
    }

    public long getTaskId() {
        return mTaskId;
    }

    public DownloadStatus getStatus() {
        return mStatus;
    }

    public int getProgress() {
        return mProgress;
    }

    public long getFileSize() {
        return mFileSize;
    }

    public String getError() {
        return mError;
    }
}
