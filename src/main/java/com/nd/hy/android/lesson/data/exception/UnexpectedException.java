/*
 * Unchecked exception for unexpected errors, built with or without a detail message.
 */
package com.nd.hy.android.lesson.data.exception;

/**
 * 意想不到的错误
 */
public class UnexpectedException extends RuntimeException {

    public UnexpectedException() {
        super();
    }
    public UnexpectedException(String detailMessage) {
        super(detailMessage);
    }

}
