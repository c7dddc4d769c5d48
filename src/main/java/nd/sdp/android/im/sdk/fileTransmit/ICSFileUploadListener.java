package nd.sdp.android.im.sdk.fileTransmit;

import com.nd.smartcan.content.model.Dentry;

/**
 * Hears how an upload of the content service uploader goes, by the local path of the file.
 */
public interface ICSFileUploadListener {
    void onProgress(String path, long now, long total);

    void onSuccess(Dentry dentry, String path);

    void onFail(String path, Exception e);
}
