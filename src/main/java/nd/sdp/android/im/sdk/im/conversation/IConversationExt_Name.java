package nd.sdp.android.im.sdk.im.conversation;

/**
 * The Name extra of a conversation.
 */
public interface IConversationExt_Name extends IConversationExt {
    void setName(String name);
    String getName();
}
