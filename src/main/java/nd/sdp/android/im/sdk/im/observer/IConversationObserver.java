package nd.sdp.android.im.sdk.im.observer;

import nd.sdp.android.im.sdk.im.message.ISDPMessage;

/**
 * Hears what happens to the messages of one conversation.
 */
public interface IConversationObserver {
    void onMessageSend(ISDPMessage message);

    void onMessageReceived(ISDPMessage message);

    void onMessageDeleted(ISDPMessage message, String lastMessageId);

    void onMessageRecalled(ISDPMessage message);
}
