package com.nd.hy.android.ele.platform.data.exception;

/**
 * A request failure whose message is shown to the user.
 */
public class ShowToastException extends RuntimeException {

    public ShowToastException(String detailMessage) {
        super(detailMessage);
    }

    public ShowToastException(String detailMessage, Throwable throwable) {
        super(detailMessage, throwable);
    }
}
