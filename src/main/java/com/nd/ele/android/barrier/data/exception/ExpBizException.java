package com.nd.ele.android.barrier.data.exception;

public class ExpBizException extends RuntimeException {

    public ExpBizException(String message) {
        super(message);
    }
}
