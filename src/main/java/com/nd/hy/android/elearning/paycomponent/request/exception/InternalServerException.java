package com.nd.hy.android.elearning.paycomponent.request.exception;

import com.nd.hy.android.elearning.paycomponent.request.common.ErrorEntry;

/**
 * 服务端错误: the service's error body (code and message).
 */
public class InternalServerException extends RuntimeException {

    private final ErrorEntry errorEntry;

    public InternalServerException(String detailMessage, ErrorEntry errorEntry, Throwable throwable) {
        super(detailMessage, throwable);
        this.errorEntry = errorEntry;
    }

    public ErrorEntry getErrorEntry() {
        return errorEntry;
    }
}
