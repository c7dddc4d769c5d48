package com.nd.hy.android.ele.exam.data.exception;

import com.nd.hy.android.ele.exam.data.service.api.ErrorEntry;

/**
 * A refusal the exam server explained with an error entry: its code and message.
 */
public class InternalServerException extends RuntimeException {

    private final String mCode;

    public InternalServerException(ErrorEntry errorEntry) {
        super(errorEntry.getMessage());
        mCode = errorEntry.getCode();
    }

    public String getCode() {
        return mCode;
    }
}
