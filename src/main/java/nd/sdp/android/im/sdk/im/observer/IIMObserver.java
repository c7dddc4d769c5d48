package nd.sdp.android.im.sdk.im.observer;

import nd.sdp.android.im.sdk.im.enumConst.IMConnectionStatus;
import nd.sdp.android.im.sdk.im.message.ISDPMessage;

/**
 * Hears what happens to all messages and to the IM connection.
 */
public interface IIMObserver {
    void onMessageSend(ISDPMessage message);

    void onMessageReceived(ISDPMessage message);

    void onMessageDeleted(ISDPMessage message, String lastMessageId);

    void onMessageRecalled(ISDPMessage message);

    void onIMConnectionStatusChanged(IMConnectionStatus status);

    void onForceOffLine();
}
