package nd.sdp.android.im.sdk.im.conversation;

/**
 * The NoDisturb extra of a conversation.
 */
public interface IConversationExt_NoDisturb extends IConversationExt {
    boolean isNoDisturb();
    void setNoDisturb(boolean isNoDisturb);
}
