package com.nd.smartcan.content.base.exception;

/**
 * 任务被停止
 */
public class TaskStopException extends Exception {

    public TaskStopException(String message) {
        super(message);
    }
}
