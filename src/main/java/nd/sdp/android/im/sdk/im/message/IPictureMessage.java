package nd.sdp.android.im.sdk.im.message;

import nd.sdp.android.im.sdk.im.file.IPictureFile;

/**
 * A picture message.
 */
public interface IPictureMessage extends ISDPMessage {
    IPictureFile getOriPicture();
}
