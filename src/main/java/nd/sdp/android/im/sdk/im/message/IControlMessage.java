package nd.sdp.android.im.sdk.im.message;

import nd.sdp.android.im.sdk.im.enumConst.ControlType;

/**
 * A control message (typing, recall, burn, shaking...).
 */
public interface IControlMessage extends ISDPMessage {
    ControlType getControlType();
}
