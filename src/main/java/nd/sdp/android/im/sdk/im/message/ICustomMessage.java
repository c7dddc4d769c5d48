package nd.sdp.android.im.sdk.im.message;

import com.nd.android.coresdk.message.body.interfaces.IMessageBody;

/**
 * A message whose body another module defines.
 */
public interface ICustomMessage extends ISDPMessage {
    IMessageBody getBody();
}
