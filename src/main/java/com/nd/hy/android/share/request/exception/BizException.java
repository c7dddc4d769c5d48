package com.nd.hy.android.share.request.exception;

/**
 * A refusal of the share service, or a request that can't be made (no project key).
 */
public class BizException extends RuntimeException {

    public BizException(String detailMessage) {
        super(detailMessage);
    }
}
