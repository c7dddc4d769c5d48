package com.nd.sdp.ele.android.download.ui.views.status;

import com.nd.sdp.ele.android.download.core.DownloadManager;
import com.nd.sdp.ele.android.download.core.data.model.DownloadTask;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The in-memory statuses of the download list's tasks: one a task, read from the task the first
 * time a row asks for it, then kept up to date by the page's download events.
 */
public enum MemDownloadStatusProvider {
    INSTANCE;

    private final Map<Long, MemDownloadStatus> mStatuses = new ConcurrentHashMap<>();

    /** The task's status; null for a task that no longer exists. */
    public MemDownloadStatus getDownloadStatus(long taskId) {
        MemDownloadStatus status = mStatuses.get(taskId);
        if (status == null) {
            DownloadTask task = DownloadManager.getInstance().getDownloadTask(taskId);
            if (task != null) {
                status = new MemDownloadStatus(taskId, task.getStatus(), task.getProgress(), task.getFileSize(),
                        task.isError() ? task.getError() : null);
                mStatuses.put(taskId, status);
            }
        }
        return status;
    }

    public void putDownloadStatus(long taskId, MemDownloadStatus status) {
        mStatuses.put(taskId, status);
    }

    public void removeDownloadStatus(long taskId) {
        mStatuses.remove(taskId);
    }

    public void clearAll() {
        mStatuses.clear();
    }
}
