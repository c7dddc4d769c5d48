package com.nd.hy.android.share.request.exception;

/**
 * The share service could not be reached.
 */
public class NetErrorException extends RuntimeException {

    public NetErrorException(String detailMessage, Throwable throwable) {
        super(detailMessage, throwable);
    }
}
