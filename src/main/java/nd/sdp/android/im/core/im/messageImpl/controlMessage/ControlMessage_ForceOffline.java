/*
 * Binds an IMMessage to the force-offline control body type; it adds no members, so all behavior
 * comes from ControlMessageImpl.
 */
package nd.sdp.android.im.core.im.messageImpl.controlMessage;

import com.nd.android.coresdk.message.body.impl.controlMessageBody.ControlBody_ForceOffline;
import com.nd.android.coresdk.message.impl.IMMessage;

import nd.sdp.android.im.core.im.messageImpl.ControlMessageImpl;

public class ControlMessage_ForceOffline extends ControlMessageImpl<ControlBody_ForceOffline> {
    public ControlMessage_ForceOffline(IMMessage message) {
        super(message);
    }
}
