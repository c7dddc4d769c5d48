package nd.sdp.android.im.sdk.exception;

/**
 * An error of the IM SDK, with a code where the SDK gives one (0 otherwise).
 */
public class IMException extends Exception {
    private final int code;

    public IMException(String message) {
        this(0, message);
    }

    public IMException(int code, String message) {
        super(message);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
