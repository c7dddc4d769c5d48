/*
 * Exception carrying an optional numeric code and its own message field, which getMessage prefers
 * over the superclass message.
 */
package com.nd.hy.android.configs.data.exception;

public class BizException extends Exception {
    private static final String DEFAULT_MESSAGE = "操作失败，请重试";
    private int code;
    private String message;

    public BizException() {
        super();
    }

    public BizException(String detailMessage, Throwable throwable) {
        super(detailMessage, throwable);
        message = detailMessage;
    }

    public BizException(String detailMessage) {
        super(detailMessage);
        message = detailMessage;
    }

    public BizException(Throwable throwable) {
        // With only a cause, message stays null and getMessage reports the cause description.
        super(throwable);
    }

    /**
     * Only this constructor sets code, so the others leave it at 0; a null message is replaced by
     * the default text.
     */
    public BizException(int code, String message) {
        this.code = code;
        this.message = message == null ? DEFAULT_MESSAGE : message;
    }

    public int getCode() {
        return code;
    }

    @Override
    public String getMessage() {
        return message != null ? message : super.getMessage();
    }
}
