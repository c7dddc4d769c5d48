package com.nd.hy.android.elearning.specialtycourse.request.exception;

/**
 * 网络异常
 */
public class NetErrorException extends RuntimeException {

    public NetErrorException(String detailMessage, Throwable throwable) {
        super(detailMessage, throwable);
    }
}
