package com.nd.android.react.wrapper;

/**
 * A misuse of the React Native wrapper by the code that injects modules or calls them from JS.
 */
public class ReactWrapperRuntimeException extends RuntimeException {

    public ReactWrapperRuntimeException(String message) {
        super(message);
    }
}
