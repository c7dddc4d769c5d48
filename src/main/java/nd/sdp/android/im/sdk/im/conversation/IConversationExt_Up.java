package nd.sdp.android.im.sdk.im.conversation;

/**
 * The Up extra of a conversation.
 */
public interface IConversationExt_Up extends IConversationExt {
    long getUpTime();
    void setUpTime(long time);
}
