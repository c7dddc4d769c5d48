package com.nd.sdp.im.editwidget.tilePlatter.tileView;

/**
 * A tile view that shows its tile's upload.
 */
public interface ITileViewUploadProgress {
    void onUploadStart();

    void onUploadProgress(int progress);

    void onUploadCompleted();

    void onUploadError(Throwable pThrowable);
}
