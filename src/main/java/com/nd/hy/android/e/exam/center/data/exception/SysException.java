package com.nd.hy.android.e.exam.center.data.exception;

/**
 * A failure of the exam center's own (an answer it could not read, a request that did not go).
 */
public class SysException extends RuntimeException {

    public SysException(String detailMessage) {
        super(detailMessage);
    }
}
