package com.nd.sdp.android.module.mutual.manager.base;

/**
 * A server of the study tab refused a request: the HTTP status and the error it answered.
 */
public class InternalServerException extends RuntimeException {

    private final int code;
    private final ErrorEntry errorEntry;

    public InternalServerException(int code, ErrorEntry errorEntry) {
        super(errorEntry.getMessage());
        this.code = code;
        this.errorEntry = errorEntry;
    }

    public int getCode() {
        return code;
    }

    public ErrorEntry getErrorEntry() {
        return errorEntry;
    }
}
