package com.nd.hy.android.lesson.data.exception;

/**
 * A request failure whose message is shown to the user as it is.
 */
public class ShowToastException extends RuntimeException {

    public ShowToastException(String detailMessage, Throwable throwable) {
        super(detailMessage, throwable);
    }
}
