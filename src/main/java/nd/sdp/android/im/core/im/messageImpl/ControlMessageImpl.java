/*
 * Generic base for control messages: it exposes the body's raw control type as an SDK ControlType.
 * The subclasses fix T to a specific control body.
 */
package nd.sdp.android.im.core.im.messageImpl;

import com.nd.android.coresdk.message.body.impl.controlMessageBody.ControlBody;
import com.nd.android.coresdk.message.impl.IMMessage;
import com.nd.sdp.imapp.fix.Hack;

import nd.sdp.android.im.sdk.im.enumConst.ControlType;
import nd.sdp.android.im.sdk.im.message.IControlMessage;

public class ControlMessageImpl <T extends  ControlBody>  extends SDPMessageImpl<T>  implements IControlMessage {

    public ControlMessageImpl(IMMessage message) {
        super(message);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public ControlType getControlType() {
        // Maps the body's raw control type value through ControlType.getControlType, so any value
        // that lookup does not know is handled by that lookup.
        return ControlType.getControlType(mBody.getControlType());
    }   
}
