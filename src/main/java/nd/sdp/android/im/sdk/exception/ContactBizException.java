package nd.sdp.android.im.sdk.exception;

/**
 * An error of the contact business (groups and friends) of the IM SDK.
 */
public class ContactBizException extends IMException {
    public ContactBizException(int code, String message) {
        super(code, message);
    }
}
