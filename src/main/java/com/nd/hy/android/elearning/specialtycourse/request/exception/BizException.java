package com.nd.hy.android.elearning.specialtycourse.request.exception;

import retrofit.RetrofitError;

/**
 * 业务异常: a failure the service explained, and the kind of request failure behind it.
 */
public class BizException extends RuntimeException {

    private RetrofitError.Kind mErrorKind;

    public BizException(String detailMessage) {
        super(detailMessage);
    }

    public RetrofitError.Kind getErrorKind() {
        return mErrorKind;
    }
}
