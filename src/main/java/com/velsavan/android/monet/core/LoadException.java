package com.velsavan.android.monet.core;

/**
 * Why a load failed.
 */
public class LoadException extends Exception {

    public LoadException(String message) {
        super(message);
    }

    public LoadException(Throwable cause) {
        super(cause == null ? null : cause.getMessage(), cause);
    }
}
