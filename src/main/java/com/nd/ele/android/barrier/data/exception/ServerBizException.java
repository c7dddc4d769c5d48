package com.nd.ele.android.barrier.data.exception;

import com.nd.ele.android.barrier.data.common.ErrorEntry;

/**
 * A refusal the server explained with an error entry; its message is the entry's.
 */
public class ServerBizException extends RuntimeException {

    public ServerBizException(ErrorEntry errorEntry) {
        super(errorEntry.getMessage());
    }
}
