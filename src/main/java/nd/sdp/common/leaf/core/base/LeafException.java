/*
 * An unchecked exception carrying an ErrorMessage and the original throwable in package fields;
 * the String constructor leaves both unset and passes its arguments to RuntimeException.
 */
package nd.sdp.common.leaf.core.base;

import com.nd.sdp.imapp.fix.Hack;

/**
 * @hide
 */
public class LeafException extends RuntimeException {
    /**
     * The original throwable.
     */
    Throwable cause;

    /**
     * The error message.
     */
    ErrorMessage message;

    LeafException(Throwable cause, ErrorMessage errorMessage) {
        this.cause = cause;
        this.message = errorMessage;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    LeafException(Throwable e, String message) {
        super(message, e);
    }
}
