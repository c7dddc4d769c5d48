/*
 * Handle over a playback view: check or stop playback, stop its download, and reach the view and
 * its download listener.
 */
package com.nd.android.social.audiorecorder.infter;

import com.nd.android.social.audiorecorder.view.AudioPlayView;

public interface IAudioContent {

    boolean isPlayAudio();

    void stopPlayAudio();

    void stopDownloader();

    AudioPlayView getAudioView();
    IDownloadListener getDownloadListener();
}
