package nd.sdp.android.im.sdk.im.enumConst;

import com.nd.android.coresdk.message.constDefine.MessageStatusConst;

/**
 * The sending state of a message; the values are those of {@link MessageStatusConst} that the core
 * layer stores.
 */
public enum MessageStatus {
    RECEIVED(MessageStatusConst.RECEIVED),
    SEND_SENDING(MessageStatusConst.SEND_SENDING),
    SEND_FAIL(MessageStatusConst.SEND_FAIL),
    SEND_SUCCESS(MessageStatusConst.SEND_SUCCESS),
    SEND_FORBIDDEN(MessageStatusConst.SEND_FORBIDDEN);

    private final int value;

    MessageStatus(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /** The status of a stored value; an unknown value counts as received. */
    public static MessageStatus getType(int value) {
        for (MessageStatus status : values()) {
            if (status.value == value) {
                return status;
            }
        }
        return RECEIVED;
    }
}
