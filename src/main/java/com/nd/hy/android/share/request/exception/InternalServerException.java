package com.nd.hy.android.share.request.exception;

import com.nd.hy.android.http.log.modle.ErrorEntry;

/**
 * A server error (500) of the share service, with the error body it sent.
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
