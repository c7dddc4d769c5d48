package nd.sdp.android.im.sdk.im.message;

import nd.sdp.android.im.sdk.im.enumConst.SystemNotify;

/**
 * A system notification message.
 */
public interface ISystemMessage extends ISDPMessage {
    SystemNotify getSystemNotify();
    String getCommand();
    long getGid();
}
