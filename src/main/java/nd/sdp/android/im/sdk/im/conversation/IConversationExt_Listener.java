package nd.sdp.android.im.sdk.im.conversation;

/**
 * The Listener extra of a conversation.
 */
public interface IConversationExt_Listener extends IConversationExt {
    boolean isListener();
}
