package com.nd.android.backpacksystem.data;

/**
 * The outcome of a backpack page's loading task: its status and, for an error, the message shown.
 */
public class TaskResult {

    public enum Status {
        OK, EMPTY, ERROR
    }

    private final Status mStatus;
    private final String mMessage;

    public TaskResult(Status status) {
        this(status, null);
    }

    public TaskResult(Status status, String message) {
        mStatus = status;
        mMessage = message;
    }

    public Status getStatus() {
        return mStatus;
    }

    public String getMessage() {
        return mMessage;
    }
}
