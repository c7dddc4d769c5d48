package nd.sdp.android.im.sdk.exception;

/**
 * An error of the IM SDK; where the SDK gives a code, the message starts with it.
 */
public class IMException extends Exception {
    public IMException(String message) {
        super(message);
    }

    public IMException(int code, String message) {
        super(code + ": " + message);
    }
}
