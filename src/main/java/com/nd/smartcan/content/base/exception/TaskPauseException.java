package com.nd.smartcan.content.base.exception;

/**
 * 任务被暂停
 */
public class TaskPauseException extends Exception {

    public TaskPauseException(String message) {
        super(message);
    }
}
