/*
 * Unchecked exception wrapping a server ErrorEntry: the constructor uses the entry's message as
 * the exception message and keeps the entry for getCode, which falls back to "-1", and
 * getErrorEntry. ExceptionUtils maps it to category 0.
 */
package com.nd.ele.android.exp.data.exception;

import android.support.annotation.NonNull;

import com.nd.ele.android.exp.data.service.api.ErrorEntry;
import com.nd.sdp.imapp.fix.Hack;

public class ExpServerException extends RuntimeException {
    private ErrorEntry mErrorEntry;

    public ExpServerException(@NonNull ErrorEntry errorEntry) {
        super(errorEntry.getMessage());
        mErrorEntry = errorEntry;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public String getCode() {
        return mErrorEntry != null ? mErrorEntry.getCode() : "-1";
    }

    public ErrorEntry getErrorEntry() {
        return mErrorEntry;
    }

}
