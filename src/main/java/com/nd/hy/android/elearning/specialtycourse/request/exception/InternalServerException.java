package com.nd.hy.android.elearning.specialtycourse.request.exception;

import com.nd.hy.android.elearning.specialtycourse.request.common.ErrorEntry;

/**
 * 服务端错误: the service's error body (code and message).
 */
public class InternalServerException extends RuntimeException {

    private final ErrorEntry mErrorEntry;

    public InternalServerException(String detailMessage, ErrorEntry errorEntry, Throwable throwable) {
        super(detailMessage, throwable);
        mErrorEntry = errorEntry;
    }

    public ErrorEntry getErrorEntry() {
        return mErrorEntry;
    }
}
