package http;

/**
 * A failed HTTP request: a code (the HTTP status, or 4000x for a connect timeout, a read timeout
 * and other failures) and a message.
 */
public class HTTPException extends Exception {

    private final int code;

    public HTTPException(int code, String message) {
        super(message);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
