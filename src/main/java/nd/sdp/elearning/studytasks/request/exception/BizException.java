/*
 * Runtime exception carrying an optional numeric code, a Retrofit error kind and a message, where
 * getMessage returns the stored field rather than the superclass detail message.
 */
package nd.sdp.elearning.studytasks.request.exception;

import retrofit.RetrofitError;

/**
 * 定制异常
 */
public class BizException extends RuntimeException {
    private static final String DEFAULT_MESSAGE = "操作失败，请重试";
    private int code;
    private String message;
    private RetrofitError.Kind errorKind;

    public BizException() {
    }

    public BizException(String detailMessage) {
        super(detailMessage);
        message = detailMessage;
    }

    public BizException(Throwable throwable) {
        super(throwable);
    }

    public BizException(int code, String message) {
        this.code = code;
        // A null message becomes DEFAULT_MESSAGE only in the code and kind constructors; the
        // no-argument and throwable constructors leave message null, so getMessage then returns
        // null.
        this.message = message == null ? DEFAULT_MESSAGE : message;
    }

    public BizException(RetrofitError.Kind kind, String message) {
        this.errorKind = kind;
        this.message = message == null ? DEFAULT_MESSAGE : message;
    }

    public BizException(String detailMessage, Throwable throwable) {
        super(detailMessage, throwable);
        this.message = detailMessage;
    }

    public int getCode() {
        return code;
    }

    @Override
    public String getMessage() {
        return message;
    }

    public RetrofitError.Kind getErrorKind() {
        return errorKind;
    }

}
