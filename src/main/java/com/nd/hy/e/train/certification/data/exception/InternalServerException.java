package com.nd.hy.e.train.certification.data.exception;

/**
 * A server's refusal: the error code and message of the body it answered with.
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
