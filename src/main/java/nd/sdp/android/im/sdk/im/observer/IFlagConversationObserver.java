package nd.sdp.android.im.sdk.im.observer;

import nd.sdp.android.im.sdk.im.message.ISDPMessage;

/**
 * A conversation observer that also hears when a message's flags change.
 */
public interface IFlagConversationObserver extends IConversationObserver {
    void onMessageFlagChanged(ISDPMessage message, int flag, int oldValue, String lastMessageId);
}
