/*
 * HermesException subclass whose message and cause constructors forward to the matching super
 * constructor; ExceptionUtils.transformExceptionType has no branch for it, so unless it also
 * matches another checked type it gets category 2.
 */
package com.nd.ele.android.exp.data.exception;

import com.nd.hy.android.hermes.frame.exception.HermesException;
import com.nd.sdp.imapp.fix.Hack;

public class ExpJsonConvertException extends HermesException {
    public ExpJsonConvertException() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public ExpJsonConvertException(String msg) {
        super(msg);
    }

    public ExpJsonConvertException(String msg, Throwable cause) {
        super(msg, cause);
    }

    public ExpJsonConvertException(Throwable cause) {
        super(cause);
    }
}
