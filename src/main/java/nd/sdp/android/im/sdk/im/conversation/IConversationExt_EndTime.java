package nd.sdp.android.im.sdk.im.conversation;

/**
 * The EndTime extra of a conversation.
 */
public interface IConversationExt_EndTime extends IConversationExt {
    long getEndTime();
}
