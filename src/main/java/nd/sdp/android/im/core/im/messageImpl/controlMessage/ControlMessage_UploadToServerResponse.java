/*
 * Exposes an upload-to-server response control message through
 * IControlMessage_UploadToServerResponse, answering the file name, error description, error code
 * and upload status from the typed body.
 */
package nd.sdp.android.im.core.im.messageImpl.controlMessage;

import com.nd.android.coresdk.message.body.impl.controlMessageBody.ControlBody_UploadToServerResponse;
import com.nd.android.coresdk.message.impl.IMMessage;

import nd.sdp.android.im.core.im.messageImpl.ControlMessageImpl;
import nd.sdp.android.im.sdk.im.message.IControlMessage_UploadToServerResponse;

public class ControlMessage_UploadToServerResponse extends ControlMessageImpl<ControlBody_UploadToServerResponse>
        implements IControlMessage_UploadToServerResponse {

    public ControlMessage_UploadToServerResponse(IMMessage message) {
        super(message);
    }

    /**
     * All four getters read mBody, the body field inherited from ControlMessageImpl, rather than
     * parsing the raw message text.
     */
    @Override
    public String getFileName() {
        return mBody.getFileName();
    }

    @Override
    public String getErrorDesc() {
        return mBody.getErrorDesc();
    }

    @Override
    public int getErrorCode() {
        return mBody.getErrorCode();
    }

    @Override
    public int getUploadStatus() {
        return mBody.getUploadStatus();
    }
}
