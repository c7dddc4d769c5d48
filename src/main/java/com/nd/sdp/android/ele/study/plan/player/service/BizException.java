/*
 * Carries service-call failure details: an error code, a Retrofit error kind or a plain message.
 * getMessage returns the stored message instead of the superclass one.
 */
package com.nd.sdp.android.ele.study.plan.player.service;

import retrofit.RetrofitError;

public class BizException extends RuntimeException {
    private static final String ERROR_MESSAGE = "error, please try again";
    private int code;
    private String message;
    private RetrofitError.Kind errorKind;

    public BizException() {
    }

    public RetrofitError.Kind getErrorKind() {
        return this.errorKind;
    }

    public BizException(String detailMessage, Throwable throwable) {
        super(detailMessage, throwable);
        this.message = detailMessage;
    }

    public BizException(String detailMessage) {
        super(detailMessage);
        this.message = detailMessage;
    }

    /**
     * This constructor leaves message null, so getMessage returns null here rather than the
     * cause's text.
     */
    public BizException(Throwable throwable) {
        super(throwable);
    }

    /**
     * Code stays 0 in every other constructor. Here and in the kind constructor, a null message
     * falls back to the generic retry text.
     */
    public BizException(int code, String message) {
        this.code = code;
        this.message = message == null?"error, please try again":message;
    }

    public BizException(RetrofitError.Kind errorKind, String message) {
        this.errorKind = errorKind;
        this.message = message == null?"error, please try again":message;
    }

    public int getCode() {
        return this.code;
    }

    @Override
    public String getMessage() {
        return this.message;
    }
}
