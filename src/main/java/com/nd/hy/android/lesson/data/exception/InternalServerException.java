package com.nd.hy.android.lesson.data.exception;

/**
 * A request the server refused, with the error code and message of its answer.
 */
public class InternalServerException extends RuntimeException {

    private final String mCode;

    public InternalServerException(String code, String detailMessage, Throwable throwable) {
        super(detailMessage, throwable);
        mCode = code;
    }

    public String getCode() {
        return mCode;
    }
}
