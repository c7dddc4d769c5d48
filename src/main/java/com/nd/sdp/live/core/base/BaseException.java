/*
 * A checked exception that carries only a message.
 */
package com.nd.sdp.live.core.base;

public class BaseException extends Exception {
    public BaseException(String message) {
        super(message);
    }
}
