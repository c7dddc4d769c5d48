package nd.sdp.android.im.sdk.exception;

/**
 * An error of the contact business (groups and friends) of the IM SDK, with a code; its
 * callers do not declare it.
 */
public class ContactBizException extends RuntimeException {
    public ContactBizException(int code, String message) {
        super(code + ": " + message);
    }
}
