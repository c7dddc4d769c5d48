package nd.sdp.android.im.sdk.im.conversation;

/**
 * An extra piece of a conversation's state, kept by key as json beside the conversation.
 */
public interface IConversationExt {
    String getKey();
    void fromJson(String json);
    boolean isValid();
}
