package com.nd.hy.android.eoms.service.exception;

import retrofit.RetrofitError;

/**
 * A failed call of the organisation service: the kind of failure or the server's error code, and
 * a message for the user.
 */
public class BizException extends RuntimeException {

    private RetrofitError.Kind kind;
    private String code;

    public BizException(String message) {
        super(message);
    }

    public BizException(RetrofitError.Kind kind, String message) {
        super(message);
        this.kind = kind;
    }

    public BizException(String code, String message) {
        super(message);
        this.code = code;
    }

    public RetrofitError.Kind getKind() {
        return kind;
    }

    public String getCode() {
        return code;
    }
}
