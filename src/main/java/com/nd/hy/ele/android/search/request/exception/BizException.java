package com.nd.hy.ele.android.search.request.exception;

/**
 * 业务异常: a request the search service refused, with the message of its error body.
 */
public class BizException extends RuntimeException {

    public BizException(String detailMessage) {
        super(detailMessage);
    }
}
