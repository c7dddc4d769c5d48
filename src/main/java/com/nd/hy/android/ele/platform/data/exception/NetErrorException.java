package com.nd.hy.android.ele.platform.data.exception;

/**
 * The network failed.
 */
public class NetErrorException extends ShowToastException {

    public NetErrorException(String detailMessage, Throwable throwable) {
        super(detailMessage, throwable);
    }
}
