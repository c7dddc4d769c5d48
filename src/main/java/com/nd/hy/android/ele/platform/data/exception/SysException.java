package com.nd.hy.android.ele.platform.data.exception;

/**
 * The server answered with an error or data that could not be read.
 */
public class SysException extends ShowToastException {

    public SysException(String detailMessage) {
        super(detailMessage);
    }
}
