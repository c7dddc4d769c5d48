package nd.sdp.android.im.sdk.im.conversation;

/**
 * The Receipt extra of a conversation.
 */
public interface IConversationExt_Receipt extends IConversationExt {
    long getMsgId();
    long getReadTime();
}
