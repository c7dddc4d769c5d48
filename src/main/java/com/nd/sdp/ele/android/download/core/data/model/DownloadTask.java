package com.nd.sdp.ele.android.download.core.data.model;

import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.raizlabs.android.dbflow.structure.BaseModel;

import java.util.List;

/**
 * A download task: what it is called, the repositories it fetches, the resources they resolved
 * to, and its status, progress (0 to 100) and size; the error message of a failed task.
 */
public class DownloadTask extends BaseModel {

    long taskId;
    String title;
    String description;
    String extraData;
    DownloadStatus status = DownloadStatus.STATUS_PAUSE;
    int progress;
    long fileSize;
    String error;
    long createTime;

    public long getTaskId() {
        return taskId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getExtraData() {
        return extraData;
    }

    public void setExtraData(String extraData) {
        this.extraData = extraData;
    }

    public DownloadStatus getStatus() {
        return status;
    }

    public void setStatus(DownloadStatus status) {
        this.status = status;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public long getFileSize() {
        return fileSize;
    }

    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }

    public String getError() {
        return error;
    }

    public void setError(String error) {
        this.error = error;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public boolean isCompleted() {
        return status == DownloadStatus.STATUS_COMPLETED;
    }

    public boolean isError() {
        return status == DownloadStatus.STATUS_ERROR;
    }

    /** The repositories of the task, in the order they were added. */
    public List<ResourceRepository> getRepositories() {
        return SQLite.select().from(ResourceRepository.class)
                .where(ResourceRepository_Table.taskId.eq(taskId))
                .orderBy(ResourceRepository_Table.id, true).queryList();
    }

    /** The resources the repositories resolved to, in order; empty before the task prepared. */
    public List<DownloadResource> getResources() {
        return SQLite.select().from(DownloadResource.class)
                .where(DownloadResource_Table.taskId.eq(taskId))
                .orderBy(DownloadResource_Table.id, true).queryList();
    }
}
