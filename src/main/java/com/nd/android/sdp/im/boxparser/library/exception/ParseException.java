package com.nd.android.sdp.im.boxparser.library.exception;

/**
 * A box message's markup that can't be read.
 */
public class ParseException extends Exception {

    public ParseException(String message) {
        super(message);
    }

    public ParseException(String message, Throwable cause) {
        super(message, cause);
    }
}
