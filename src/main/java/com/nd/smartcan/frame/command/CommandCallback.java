package com.nd.smartcan.frame.command;

/**
 * Gets the result of a posted {@link Command} on the main thread.
 */
public interface CommandCallback<T> {

    void onSuccess(T result);

    void onFail(Exception e);
}
