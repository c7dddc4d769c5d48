package nd.sdp.android.im.sdk.im.conversation;

/**
 * The Draft extra of a conversation.
 */
public interface IConversationExt_Draft extends IConversationExt {
    String getDraft();
    long getDraftTime();
    boolean addDraft(String draft);
}
