package com.nd.sdp.ele.android.download.mini.exception;

public class RetryException extends Exception {
    public RetryException(Throwable cause) {
        super(cause);
    }
}
