/*
 * A checked exception that carries only a message.
 */
package com.nd.sdp.livepush.core.base;

public class BaseException extends Exception {
    public BaseException(String msg){
        super(msg);
    }
}
