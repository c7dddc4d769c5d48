package com.nd.hy.android.e.exam.center.data.exception;

/**
 * The exam center's servers could not be reached.
 */
public class NetworkException extends RuntimeException {

    public NetworkException(String detailMessage) {
        super(detailMessage);
    }
}
