/*
 * Holds one resource download's status, progress and file size as a mutable record.
 * ResourceStatusProvider builds it from a stored DownloadTask and caches it by task id. Callers
 * then read or update it through the accessors.
 */
package com.nd.hy.android.lesson.core.views.content.status;

import com.nd.sdp.ele.android.download.core.data.model.DownloadStatus;
import com.nd.sdp.imapp.fix.Hack;

/**
 * 资源下载状态
 */
public class ResDownloadStatus {
    public ResDownloadStatus(DownloadStatus status, int progress, long fileSize) {
        this.mStatus = status;
        this.mProgress = progress;
        this.mFileSize = fileSize;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * 下载状态
     */
    DownloadStatus mStatus;
    /**
     * 下载进度
     */
    int mProgress;
    /**
     * 文件大小
     */
    long mFileSize;

    public DownloadStatus getStatus() {
        return mStatus;
    }

    public void setStatus(DownloadStatus status) {
        this.mStatus = status;
    }

    public int getProgress() {
        return mProgress;
    }

    /**
     * Stores the value with no range check. The provider hands out the cached instance itself, so
     * a change here shows in later lookups.
     */
    public void setProgress(int progress) {
        this.mProgress = progress;
    }

    public long getFileSize() {
        return mFileSize;
    }

    public void setFileSize(long fileSize) {
        this.mFileSize = fileSize;
    }
}
