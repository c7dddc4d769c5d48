package com.nd.ele.collection.service.exception;

public class SysException extends RuntimeException {

    public SysException(String message) {
        super(message);
    }
}
