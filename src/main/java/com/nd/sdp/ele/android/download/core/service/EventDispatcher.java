package com.nd.sdp.ele.android.download.core.service;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.nd.sdp.ele.android.download.core.ErrorType;
import com.nd.sdp.ele.android.download.core.data.model.DownloadTask;
import com.nd.sdp.ele.android.download.core.service.proxy.DownloadServiceProvider;

/**
 * The download service's events: it broadcasts each change of a task (on the channel of its
 * service type), and its clients read the event's bundle with the static methods here.
 */
public class EventDispatcher {
    static final String EVENT = "ele_dl_event";
    static final String TASK_ID = "ele_dl_task_id";
    static final String TASK_PROGRESS = "ele_dl_task_progress";
    static final String TASK_FILE_SIZE = "ele_dl_task_file_size";
    static final String TASK_SPEED = "ele_dl_task_speed";
    static final String ERROR_TYPE = "ele_dl_error_type";

    public static final int EVENT_ADD = 1;
    public static final int EVENT_WAIT = 2;
    public static final int EVENT_START = 3;
    public static final int EVENT_PREPARED = 4;
    public static final int EVENT_PROGRESS = 5;
    public static final int EVENT_SPEED = 6;
    public static final int EVENT_PAUSE = 7;
    public static final int EVENT_COMPLETED = 8;
    public static final int EVENT_ERROR = 9;
    public static final int EVENT_DELETED = 10;

    private final Context mContext;
    private final ServiceType mServiceType;
    private final String mAction;

    public EventDispatcher(Context context, ServiceType serviceType, String action) {
        mContext = context;
        mServiceType = serviceType;
        mAction = action;
    }

    public void dispatch(int event, DownloadTask task) {
        Intent intent = new Intent(mAction);
        intent.putExtra(EVENT, event);
        intent.putExtra(TASK_ID, task.getTaskId());
        intent.putExtra(TASK_PROGRESS, task.getProgress());
        intent.putExtra(TASK_FILE_SIZE, task.getFileSize());
        DownloadServiceProvider.sendBroadcast(mServiceType, mContext, intent);
    }

    public void dispatchSpeed(DownloadTask task, long bytesPerSecond) {
        Intent intent = new Intent(mAction);
        intent.putExtra(EVENT, EVENT_SPEED);
        intent.putExtra(TASK_ID, task.getTaskId());
        intent.putExtra(TASK_SPEED, bytesPerSecond);
        DownloadServiceProvider.sendBroadcast(mServiceType, mContext, intent);
    }

    public void dispatchError(DownloadTask task, ErrorType errorType) {
        Intent intent = new Intent(mAction);
        intent.putExtra(EVENT, EVENT_ERROR);
        intent.putExtra(TASK_ID, task.getTaskId());
        intent.putExtra(TASK_PROGRESS, task.getProgress());
        intent.putExtra(TASK_FILE_SIZE, task.getFileSize());
        intent.putExtra(ERROR_TYPE, errorType.name());
        DownloadServiceProvider.sendBroadcast(mServiceType, mContext, intent);
    }

    public static int getEvent(Bundle event) {
        return event.getInt(EVENT);
    }

    public static long getTaskId(Bundle event) {
        return event.getLong(TASK_ID, -1);
    }

    public static int getTaskProgress(Bundle event) {
        return event.getInt(TASK_PROGRESS);
    }

    public static long getTaskFileSize(Bundle event) {
        return event.getLong(TASK_FILE_SIZE);
    }

    public static long getTaskSpeed(Bundle event) {
        return event.getLong(TASK_SPEED);
    }

    /** The type of an error event; null for any other event. */
    public static ErrorType getErrorType(Bundle event) {
        String type = event.getString(ERROR_TYPE);
        return type == null ? null : ErrorType.valueOf(type);
    }

    public static boolean isAdd(Bundle event) {
        return getEvent(event) == EVENT_ADD;
    }

    public static boolean isWait(Bundle event) {
        return getEvent(event) == EVENT_WAIT;
    }

    public static boolean isStart(Bundle event) {
        return getEvent(event) == EVENT_START;
    }

    public static boolean isPrepared(Bundle event) {
        return getEvent(event) == EVENT_PREPARED;
    }

    public static boolean isProgress(Bundle event) {
        return getEvent(event) == EVENT_PROGRESS;
    }

    public static boolean isSpeed(Bundle event) {
        return getEvent(event) == EVENT_SPEED;
    }

    public static boolean isPause(Bundle event) {
        return getEvent(event) == EVENT_PAUSE;
    }

    public static boolean isCompleted(Bundle event) {
        return getEvent(event) == EVENT_COMPLETED;
    }

    public static boolean isError(Bundle event) {
        return getEvent(event) == EVENT_ERROR;
    }

    public static boolean isDeleted(Bundle event) {
        return getEvent(event) == EVENT_DELETED;
    }
}
