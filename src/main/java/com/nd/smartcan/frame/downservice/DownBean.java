package com.nd.smartcan.frame.downservice;

/**
 * One download task of {@link CommonDownService}: what to fetch, where to, whether it may run off
 * Wi-Fi, its DataTransfer id and its state.
 */
public class DownBean {

    /** The states of a task. */
    public enum DOWN_STATUS {
        WAIT,
        DOWNING,
        START_FAIL,
        AUTO_PAUSE,
        MANUAL_PAUSE,
        STOP,
        FINISH,
        FAIL
    }

    private String mTaskId;
    private String mDownUrl;
    private String mLocalPath;
    private boolean mDownInNotWifi;
    private String mDownManagerId;
    private DOWN_STATUS mStatus = DOWN_STATUS.WAIT;

    public String getTaskId() {
        return mTaskId;
    }

    public void setTaskId(String taskId) {
        mTaskId = taskId;
    }

    public String getDownUrl() {
        return mDownUrl;
    }

    public void setDownUrl(String downUrl) {
        mDownUrl = downUrl;
    }

    public String getLocalPath() {
        return mLocalPath;
    }

    public void setLocalPath(String localPath) {
        mLocalPath = localPath;
    }

    public boolean getDownInNotWifi() {
        return mDownInNotWifi;
    }

    public void setDownInNotWifi(boolean downInNotWifi) {
        mDownInNotWifi = downInNotWifi;
    }

    public String getDownManagerId() {
        return mDownManagerId;
    }

    public void setDownManagerId(String downManagerId) {
        mDownManagerId = downManagerId;
    }

    public DOWN_STATUS getStatus() {
        return mStatus;
    }

    public void setStatus(DOWN_STATUS status) {
        mStatus = status;
    }
}
