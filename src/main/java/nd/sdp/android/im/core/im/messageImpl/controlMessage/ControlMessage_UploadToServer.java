/*
 * Binds an IMMessage to the upload-to-server control body type; the constructor only hands the
 * message to ControlMessageImpl.
 */
package nd.sdp.android.im.core.im.messageImpl.controlMessage;

import com.nd.android.coresdk.message.body.impl.controlMessageBody.ControlBody_UploadToServer;
import com.nd.android.coresdk.message.impl.IMMessage;

import nd.sdp.android.im.core.im.messageImpl.ControlMessageImpl;

public class ControlMessage_UploadToServer extends ControlMessageImpl<ControlBody_UploadToServer> {

    public ControlMessage_UploadToServer(IMMessage message) {
        super(message);
    }

}
