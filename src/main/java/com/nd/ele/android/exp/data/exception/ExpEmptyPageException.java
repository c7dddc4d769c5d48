/*
 * Unchecked exception with the usual message and cause constructors;
 * ExceptionUtils.transformExceptionType maps it to category 3, apart from the network, server and
 * default cases.
 */
package com.nd.ele.android.exp.data.exception;

import com.nd.sdp.imapp.fix.Hack;

public class ExpEmptyPageException extends RuntimeException {
    public ExpEmptyPageException() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public ExpEmptyPageException(String msg) {
        super(msg);
    }

    public ExpEmptyPageException(String msg, Throwable cause) {
        super(msg, cause);
    }

    public ExpEmptyPageException(Throwable cause) {
        super(cause);
    }
}
