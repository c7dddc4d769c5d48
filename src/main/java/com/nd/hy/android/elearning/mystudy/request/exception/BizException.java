package com.nd.hy.android.elearning.mystudy.request.exception;

/**
 * 业务异常: a failure the service explained in its error body.
 */
public class BizException extends RuntimeException {

    public BizException(String detailMessage) {
        super(detailMessage);
    }
}
