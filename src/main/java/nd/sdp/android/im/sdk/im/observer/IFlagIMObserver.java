package nd.sdp.android.im.sdk.im.observer;

import nd.sdp.android.im.sdk.im.message.ISDPMessage;

/**
 * An IM observer that also hears when a message's flags change.
 */
public interface IFlagIMObserver extends IIMObserver {
    void onMessageFlagChanged(ISDPMessage message, int flag, int oldValue, String lastMessageId);
}
