package com.nd.sdp.im.editwidget.tilePlatter.tileView;

/**
 * A tile view that shows its tile's download.
 */
public interface ITileViewDownloadProgress {
    void onDownloadStart();

    void onDownloadProgress(int progress);

    void onDownloadCompleted();

    void onDownloadError(Throwable pThrowable);
}
