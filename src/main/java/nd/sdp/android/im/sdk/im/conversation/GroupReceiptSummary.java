package nd.sdp.android.im.sdk.im.conversation;

/**
 * How many members of a group have not yet read one of the user's messages.
 */
public class GroupReceiptSummary {
    /** the message's conversation message id */
    public long msgId;
    public int unreadCount;
}
