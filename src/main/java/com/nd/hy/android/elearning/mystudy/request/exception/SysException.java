package com.nd.hy.android.elearning.mystudy.request.exception;

/**
 * 系统异常: an answer that could not be read as the service's error body.
 */
public class SysException extends RuntimeException {

    public SysException(String detailMessage) {
        super(detailMessage);
    }
}
