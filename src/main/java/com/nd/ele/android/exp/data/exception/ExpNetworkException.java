/*
 * Unchecked exception whose constructors pass message and cause straight to RuntimeException;
 * ExceptionUtils.transformExceptionType checks it first and maps it to category 1.
 */
package com.nd.ele.android.exp.data.exception;

import com.nd.sdp.imapp.fix.Hack;

public class ExpNetworkException extends RuntimeException {
    public ExpNetworkException() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public ExpNetworkException(String message) {
        super(message);
    }

    public ExpNetworkException(String message, Throwable cause) {
        super(message, cause);
    }

    public ExpNetworkException(Throwable cause) {
        super(cause);
    }
}
