package com.nd.hy.android.e.exam.center.data.exception;

import com.nd.hy.android.e.exam.center.data.service.api.ErrorEntry;

/**
 * A refusal the server explained with an error entry; its message is the entry's.
 */
public class InternalServerException extends RuntimeException {

    public InternalServerException(ErrorEntry errorEntry) {
        super(errorEntry.getMessage());
    }
}
