/*
 * A checked exception with no message or cause, signalling that a send is refused.
 */
package nd.sdp.android.im.permissionCheck;

public class NotAllowSendException extends Exception {
    public NotAllowSendException() {
        super();
    }
}
