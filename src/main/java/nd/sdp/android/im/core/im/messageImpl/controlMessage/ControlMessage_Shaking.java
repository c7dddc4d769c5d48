/*
 * Binds an IMMessage to the shaking control body type; the constructor only hands the message to
 * ControlMessageImpl.
 */
package nd.sdp.android.im.core.im.messageImpl.controlMessage;

import com.nd.android.coresdk.message.body.impl.controlMessageBody.ControlBody_Shaking;
import com.nd.android.coresdk.message.impl.IMMessage;

import nd.sdp.android.im.core.im.messageImpl.ControlMessageImpl;

public class ControlMessage_Shaking  extends ControlMessageImpl<ControlBody_Shaking> {

    public ControlMessage_Shaking(IMMessage message) {
        super(message);
    }

}
