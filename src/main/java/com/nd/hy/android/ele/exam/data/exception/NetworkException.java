package com.nd.hy.android.ele.exam.data.exception;

/**
 * The exam servers could not be reached.
 */
public class NetworkException extends RuntimeException {

    public NetworkException(String detailMessage) {
        super(detailMessage);
    }
}
