package com.nd.sdp.ele.android.download.core.data.model;

import com.raizlabs.android.dbflow.structure.BaseModel;

/**
 * One file of a task: where it comes from, where it is kept, its size, how much of it is here,
 * its status and what kind of file it is (extra data).
 */
public class DownloadResource extends BaseModel {

    long id;
    long taskId;
    String uri;
    String title;
    String localPath;
    long fileSize;
    long downloadSize;
    DownloadStatus status = DownloadStatus.STATUS_WAITING;
    String extraData;

    public static Builder Builder(String uri) {
        return new Builder(uri);
    }

    public long getId() {
        return id;
    }

    public long getTaskId() {
        return taskId;
    }

    public void setTaskId(long taskId) {
        this.taskId = taskId;
    }

    public String getUri() {
        return uri;
    }

    public String getTitle() {
        return title;
    }

    public String getLocalPath() {
        return localPath;
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }

    public long getFileSize() {
        return fileSize;
    }

    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }

    public long getDownloadSize() {
        return downloadSize;
    }

    public void setDownloadSize(long downloadSize) {
        this.downloadSize = downloadSize;
    }

    public DownloadStatus getStatus() {
        return status;
    }

    public void setStatus(DownloadStatus status) {
        this.status = status;
    }

    public String getExtraData() {
        return extraData;
    }

    /** A resource as a repository handler describes it; the service stores it for the task. */
    public static class Builder {
        private final DownloadResource resource = new DownloadResource();

        Builder(String uri) {
            resource.uri = uri;
        }

        public Builder title(String title) {
            resource.title = title;
            return this;
        }

        public Builder fileSize(long fileSize) {
            resource.fileSize = fileSize;
            return this;
        }

        public Builder extraData(String extraData) {
            resource.extraData = extraData;
            return this;
        }

        public DownloadResource build() {
            return resource;
        }
    }
}
