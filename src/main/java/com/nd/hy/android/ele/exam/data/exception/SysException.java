package com.nd.hy.android.ele.exam.data.exception;

/**
 * A failure of the exam's own (an answer it could not read, a request that did not go).
 */
public class SysException extends RuntimeException {

    public SysException(String detailMessage) {
        super(detailMessage);
    }
}
