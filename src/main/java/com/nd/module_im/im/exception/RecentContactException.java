/*
 * Checked exception for recent-contact failures, built from a message or wrapping a cause.
 */
package com.nd.module_im.im.exception;

import android.support.annotation.Keep;

import com.nd.sdp.imapp.fix.Hack;

@Keep
public class RecentContactException extends Exception {
    public RecentContactException(String msg) {
        super(msg);
    }

    public RecentContactException(Throwable throwable) {
        super(throwable);
        // Copies the cause's stack trace, so traces point to where the cause was thrown.
        setStackTrace(throwable.getStackTrace());
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }
}
