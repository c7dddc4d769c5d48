package com.nd.hy.android.enroll.exception;

/**
 * 网络异常
 */
public class NetErrorException extends RuntimeException {

    public NetErrorException(String detailMessage, Throwable throwable) {
        super(detailMessage, throwable);
    }
}
