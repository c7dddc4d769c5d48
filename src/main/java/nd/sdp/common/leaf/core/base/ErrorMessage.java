package nd.sdp.common.leaf.core.base;

/**
 * An error as the UI shows it: the server's error body (code, msg, read by Gson), or one built from
 * the failure (status 0 for no network, else the HTTP status).
 */
public class ErrorMessage {
    public int status;
    public String code;
    public String msg;

    public String getMsg() {
        return msg;
    }

    @Override
    public String toString() {
        return "ErrorMessage{status=" + status + ", code=" + code + ", msg=" + msg + "}";
    }
}
