/*
 * Checked exception carrying a token failure reason, delivered through Observable onError.
 */
package nd.sdp.android.im.core.common.token;

public class TokenException extends Exception {

    public TokenException(String detailMessage) {
        super(detailMessage);
    }
}
