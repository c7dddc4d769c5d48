package nd.sdp.android.im.sdk.im.message;

/**
 * A box message: a block of markup shown in the chat, in or out of a bubble.
 */
public interface IBoxMessage extends ISDPMessage {
    BoxDisplay getDisplayStyle();

    /** How a box is laid out in the chat. */
    enum BoxDisplay {
        DISPLAY_IN_BUBBLE,
        DISPLAY_NO_BUBBLE,
        MATCH_PARENT
    }
}
