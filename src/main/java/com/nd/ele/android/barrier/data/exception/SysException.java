package com.nd.ele.android.barrier.data.exception;

public class SysException extends RuntimeException {

    public SysException(String message) {
        super(message);
    }
}
