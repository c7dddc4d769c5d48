package com.nd.ele.collection.service.exception;

import com.nd.ele.android.barrier.data.common.ErrorEntry;

/**
 * A refusal the server explained with an error entry; its message is the entry's.
 */
public class InternalServerException extends RuntimeException {

    public InternalServerException(ErrorEntry errorEntry) {
        super(errorEntry.getMessage());
    }
}
