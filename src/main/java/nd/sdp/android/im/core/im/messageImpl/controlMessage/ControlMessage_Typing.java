/*
 * Binds an IMMessage to the typing control body type; the constructor only hands the message to
 * ControlMessageImpl.
 */
package nd.sdp.android.im.core.im.messageImpl.controlMessage;

import com.nd.android.coresdk.message.body.impl.controlMessageBody.ControlBody_Typing;
import com.nd.android.coresdk.message.impl.IMMessage;

import nd.sdp.android.im.core.im.messageImpl.ControlMessageImpl;

public class ControlMessage_Typing  extends ControlMessageImpl<ControlBody_Typing> {

    public ControlMessage_Typing(IMMessage message) {
        super(message);
    }
}
