package com.nd.ele.collection.service.exception;

public class BizException extends RuntimeException {

    public BizException(String message) {
        super(message);
    }
}
