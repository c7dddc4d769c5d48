/*
 * Receives download progress as current and total sizes, then either the saved file path or an
 * error.
 */
package com.nd.android.social.audiorecorder.infter;

public interface IDownloadListener {

    void onProgressUpdate(long currentSize, long totalSize);

    void onDownloadSuccess(String filePath);
    void onDownloadError();

}
