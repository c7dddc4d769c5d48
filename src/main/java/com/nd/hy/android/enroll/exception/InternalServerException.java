package com.nd.hy.android.enroll.exception;

import com.nd.hy.android.http.log.modle.ErrorEntry;

/**
 * 服务端返回的错误: the service's error body (code and message).
 */
public class InternalServerException extends RuntimeException {

    private final ErrorEntry mErrorEntry;

    public InternalServerException(String detailMessage, ErrorEntry errorEntry, Throwable throwable) {
        super(detailMessage, throwable);
        mErrorEntry = errorEntry;
    }

    public String getCode() {
        return mErrorEntry == null ? null : mErrorEntry.getCode();
    }
}
