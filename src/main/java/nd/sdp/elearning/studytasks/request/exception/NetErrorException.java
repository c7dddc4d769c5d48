/*
 * Runtime exception for network failures; getCode always returns ERROR_CODE, 400, because mStatus
 * is never reassigned.
 */
package nd.sdp.elearning.studytasks.request.exception;

/**
 * 网络异常
 *
 */
public class NetErrorException extends RuntimeException {

    public static final int ERROR_CODE = 400;
    private Integer mStatus = ERROR_CODE;

    public NetErrorException(String detailMessage, Throwable throwable) {
        super(detailMessage, throwable);
    }

    public Integer getCode() {
        return mStatus;
    }
}
