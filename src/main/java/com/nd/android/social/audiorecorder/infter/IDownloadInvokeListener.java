/*
 * Callback asked to start downloading the audio at the given remote URL.
 */
package com.nd.android.social.audiorecorder.infter;

public interface IDownloadInvokeListener {

    void onStartDownload(String fileNetUrl);
}
