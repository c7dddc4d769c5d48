/*
 * HermesException subclass whose constructors only forward message and cause;
 * ExceptionUtils.transformExceptionType has no branch for it, so unless it matches another checked
 * type it falls to category 2.
 */
package com.nd.ele.android.exp.data.exception;

import com.nd.hy.android.hermes.frame.exception.HermesException;
import com.nd.sdp.imapp.fix.Hack;

public class ExpOtherException extends HermesException {
    public ExpOtherException() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public ExpOtherException(String msg) {
        super(msg);
    }

    public ExpOtherException(String msg, Throwable cause) {
        super(msg, cause);
    }

    public ExpOtherException(Throwable cause) {
        super(cause);
    }
}
