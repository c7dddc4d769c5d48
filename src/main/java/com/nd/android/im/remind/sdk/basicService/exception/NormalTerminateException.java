package com.nd.android.im.remind.sdk.basicService.exception;

/**
 * Ends a sync that a logout overtook: its subscribers get this instead of data.
 */
public class NormalTerminateException extends Exception {

    public NormalTerminateException() {
        super("remind: terminated by logout");
    }
}
