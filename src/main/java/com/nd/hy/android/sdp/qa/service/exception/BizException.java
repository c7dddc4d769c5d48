package com.nd.hy.android.sdp.qa.service.exception;

import retrofit.RetrofitError;

/**
 * A failed Q&A request, with the kind of failure when Retrofit gave one.
 */
public class BizException extends RuntimeException {

    private RetrofitError.Kind errorKind;

    public BizException(String detailMessage) {
        super(detailMessage);
    }

    public BizException(RetrofitError.Kind errorKind, String detailMessage) {
        super(detailMessage);
        this.errorKind = errorKind;
    }

    public RetrofitError.Kind getErrorKind() {
        return errorKind;
    }
}
