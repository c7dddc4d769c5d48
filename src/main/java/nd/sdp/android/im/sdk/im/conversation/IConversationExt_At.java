package nd.sdp.android.im.sdk.im.conversation;

import java.util.List;

/**
 * The At extra of a conversation.
 */
public interface IConversationExt_At extends IConversationExt {
    List<AtMeInfo> getAtMsgList();
}
