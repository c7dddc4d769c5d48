package com.nd.ele.android.barrier.data.exception;

public class NetworkException extends RuntimeException {

    public NetworkException(String message) {
        super(message);
    }
}
