package com.nd.hy.android.enroll.exception;

/**
 * 数据异常: an answer whose body did not convert.
 */
public class UnexpectedException extends RuntimeException {

    public UnexpectedException(String detailMessage) {
        super(detailMessage);
    }
}
