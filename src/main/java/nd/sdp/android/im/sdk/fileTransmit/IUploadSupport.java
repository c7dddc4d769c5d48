package nd.sdp.android.im.sdk.fileTransmit;

import com.nd.contentService.ContentServiceUploadEntity;

/**
 * What the content service uploader needs of one file: its path, the entity to upload, and a way
 * to renew the entity's session when the old one expired.
 */
public interface IUploadSupport {
    String getOriginalPath();

    ContentServiceUploadEntity getUploadEntity();

    void resetSession(ContentServiceUploadEntity entity);
}
