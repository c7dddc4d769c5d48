package nd.sdp.android.im.sdk.im.message;

import nd.sdp.android.im.sdk.im.file.IPictureFile;

/**
 * A link message: a web page with a title, a picture and a summary.
 */
public interface ILinkMessage extends ISDPMessage {
    String getUrl();
    String getTitle();
    IPictureFile getPictureFile();
    String getSummary();
    String getFrom();
    String getDisplayText();
    String getPcUrl();
}
