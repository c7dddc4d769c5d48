package com.nd.hy.ele.android.search.request.exception;

/**
 * 系统异常: an answer of the search service that could not be read as its error body.
 */
public class SysException extends RuntimeException {

    public SysException(String detailMessage) {
        super(detailMessage);
    }
}
