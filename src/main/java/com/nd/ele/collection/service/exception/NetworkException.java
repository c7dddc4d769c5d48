package com.nd.ele.collection.service.exception;

public class NetworkException extends RuntimeException {

    public NetworkException(String message) {
        super(message);
    }
}
