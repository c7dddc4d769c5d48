/*
 * An exception that carries an optional int code next to its message.
 */
package com.nd.sdp.livepush.common.execption;

public class BaseError extends Exception {

    private int code;

    public BaseError (int code, String msg){
        this(msg);
        // The message-only constructor leaves code at its default of 0.
        this.code = code;
    }

    public BaseError (String msg){
        super(msg);
    }

    public int getCode() {
        return code;
    }
}
