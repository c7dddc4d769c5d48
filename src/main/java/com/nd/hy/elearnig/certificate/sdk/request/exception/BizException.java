/*
 * An unchecked exception that carries a user-facing message, plus either a business error code or
 * a Retrofit error kind, depending on which constructor ran. getMessage returns the message field
 * rather than the Throwable detail message, so the constructor chosen decides what callers see.
 */
package com.nd.hy.elearnig.certificate.sdk.request.exception;

import retrofit.RetrofitError;

/**
 * 业务异常对象
 */
public class BizException extends RuntimeException {

    /**
     * 敏感词服务的返回码
     */
    public static final int SENSITIVE_WORD_ERROR_CODE = 50004;

    /**
     * 未知异常描述
     */
    private static final String DEFAULT_MESSAGE = "unknown error, please try again";

    /**
     * WAF 异常原因
     */
    public static final String ACCESS_DENIED = "WAF/ACCESS_DENIED";

    /**
     * 业务错误码
     */
    private int code;

    /**
     * 业务错误消息，针对用户层
     */
    private String message;


    /**
     * Set only by the Kind constructor and null after any other constructor.
     */
    private RetrofitError.Kind errorKind;

    public RetrofitError.Kind getErrorKind() {
        return errorKind;
    }

    public BizException(String detailMessage, Throwable throwable) {
        super(detailMessage, throwable);
        message=detailMessage;
    }

    public BizException(String detailMessage) {
        super(detailMessage);
        message=detailMessage;
    }

    /**
     * Takes the message the superclass builds from the cause, so getMessage reports it.
     */
    public BizException(Throwable throwable) {
        super(throwable);
        message = super.getMessage();
    }

    /**
     * The message is not passed to super, so the Throwable's own detail stays null and only
     * getMessage reports it. A null message becomes DEFAULT_MESSAGE, and errorKind stays null.
     */
    public BizException(int code, String message) {
        this.code = code;
        this.message = (message == null) ? DEFAULT_MESSAGE : message;
    }

    /**
     * As with the code constructor, a null message falls back to DEFAULT_MESSAGE, while code keeps
     * its default of 0.
     */
    public BizException(RetrofitError.Kind kind, String message) {
        this.errorKind = kind;
        this.message = (message == null) ? DEFAULT_MESSAGE : message;
    }

    /**
     * Leaves message null, so getMessage returns null and getCode returns 0.
     */
    public BizException() {
        super();
    }

    public int getCode() {
        return code;
    }

    @Override
    public String getMessage() {
        return message;
    }
}
