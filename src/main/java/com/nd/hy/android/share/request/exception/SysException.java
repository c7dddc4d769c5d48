package com.nd.hy.android.share.request.exception;

/**
 * An answer of the share service that can't be read.
 */
public class SysException extends RuntimeException {

    public SysException(String detailMessage) {
        super(detailMessage);
    }
}
