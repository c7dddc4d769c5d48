package com.nd.hy.android.lesson.core.exception;

/**
 * A failure of the course platform's own services.
 */
public class SysException extends RuntimeException {

    public SysException(String detailMessage) {
        super(detailMessage);
    }
}
