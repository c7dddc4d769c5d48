package com.nd.android.exception;

/**
 * How grave a reported exception is.
 */
public enum ExcLevel {
    WARN,
    ERROR
}
