package com.nd.hy.ele.android.search.request.exception;

/**
 * 网络异常: a request that reached no server.
 */
public class NetErrorException extends RuntimeException {

    public NetErrorException(String detailMessage, Throwable cause) {
        super(detailMessage, cause);
    }
}
