package com.nd.hy.android.ele.evaluation.service.exception;

import retrofit.RetrofitError;

/**
 * A failed evaluation request, with the kind of failure when Retrofit gave one.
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
