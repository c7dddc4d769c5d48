package com.nd.ele.android.exp.data.exception;

/**
 * A request the exam player's services could not serve, with the message to show.
 */
public class ExpBizException extends RuntimeException {

    public ExpBizException(String message) {
        super(message);
    }
}
