package com.nd.sdp.ele.android.download.core.data.model;

/**
 * The state of a download task or of one of its resources, stored by name. A status icon's level
 * is its ordinal. The service pauses a task as STATUS_PAUSE when asked to, and as
 * STATUS_PAUSE_FOR_SHUTDOWN when it stops (or a new process finds the task left running);
 * STATUS_PAUSED_BY_USER and STATUS_WIFI_CHANGE are the older download list's names of pauses.
 */
public enum DownloadStatus {
    STATUS_UNDEFINED,
    STATUS_WAITING,
    STATUS_PREPARING,
    STATUS_DOWNLOADING,
    STATUS_PAUSE_FOR_SHUTDOWN,
    STATUS_PAUSE_FOR_NETWORK_CHANGE,
    STATUS_PAUSE_FOR_NETWORK,
    STATUS_PAUSE,
    STATUS_COMPLETED,
    STATUS_ERROR,
    STATUS_PAUSED_BY_USER,
    STATUS_WIFI_CHANGE;

    public boolean isWaiting() {
        return this == STATUS_WAITING;
    }

    public boolean isPreparing() {
        return this == STATUS_PREPARING;
    }

    public boolean isDownloading() {
        return this == STATUS_DOWNLOADING;
    }

    public boolean isPause() {
        return this == STATUS_PAUSE || this == STATUS_PAUSE_FOR_SHUTDOWN || this == STATUS_PAUSE_FOR_NETWORK_CHANGE
                || this == STATUS_PAUSE_FOR_NETWORK || this == STATUS_PAUSED_BY_USER || this == STATUS_WIFI_CHANGE;
    }

    public boolean isCompleted() {
        return this == STATUS_COMPLETED;
    }

    public boolean isError() {
        return this == STATUS_ERROR;
    }

    /** The status in plain words (a status icon's description). */
    public String toPlainTextString() {
        return name().substring("STATUS_".length()).toLowerCase(java.util.Locale.ROOT);
    }

    /** The status stored under the name; a null or unknown name reads as undefined. */
    static DownloadStatus of(String name) {
        if (name != null) {
            for (DownloadStatus status : values()) {
                if (status.name().equals(name)) {
                    return status;
                }
            }
        }
        return STATUS_UNDEFINED;
    }
}
