/*
 * Runtime exception for business and network errors, carrying an optional numeric code and
 * Retrofit error kind. getMessage returns its own field rather than the superclass message. The
 * code and kind constructors pass nothing to super and substitute DEFAULT_MESSAGE for a null
 * message. The Throwable-only and no-arg constructors leave the field null.
 */
package com.nd.ele.exercise.service.exception;

import retrofit.RetrofitError;

/**
 * 业务异常，处理所有网络相关，业务返回的异常
 */
public class BizException extends RuntimeException {

    /**
     * Fallback text, used only by the code and kind constructors.
     */
    private static final String DEFAULT_MESSAGE = "操作失败，请重试";

    private int code;

    private String message;

    /**
     * Set only by the kind constructor; null otherwise.
     */
    private RetrofitError.Kind errorKind;

    public RetrofitError.Kind getErrorKind() {
        return errorKind;
    }

    public BizException() {
    }

    public BizException(String detailMessage, Throwable throwable) {
        super(detailMessage, throwable);
        this.message = detailMessage;
    }

    public BizException(String detailMessage) {
        super(detailMessage);
        this.message = detailMessage;
    }

    public BizException(Throwable throwable) {
        super(throwable);
    }

    public BizException(int code, String message) {
        this.code = code;
        this.message = message;
        if (message == null) {
            this.message = DEFAULT_MESSAGE;
        }
    }

    public BizException(RetrofitError.Kind kind, String message) {
        this.errorKind = kind;
        this.message = message;
        if (message == null) {
            this.message = DEFAULT_MESSAGE;
        }
    }

    public int getCode() {
        return code;
    }

    @Override public String getMessage() {
        return message;
    }

}
