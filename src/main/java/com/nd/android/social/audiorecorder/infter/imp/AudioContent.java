/*
 * Wraps an AudioPlayView and an IDownloadListener behind IAudioContent, forwarding playback and
 * download calls to the view. Each forwarded call checks for a null view first, so with no view
 * set playback reads as stopped and the stop calls do nothing.
 */
package com.nd.android.social.audiorecorder.infter.imp;

import com.nd.android.social.audiorecorder.infter.IAudioContent;
import com.nd.android.social.audiorecorder.infter.IDownloadListener;
import com.nd.android.social.audiorecorder.view.AudioPlayView;

public class AudioContent implements IAudioContent {

    private AudioPlayView mView;
    private IDownloadListener mListener;

    @Override
    public boolean isPlayAudio() {
        // Returns false when no view is set, without touching the view.
        return null != mView && mView.isPlayAudio();
    }

    @Override
    public void stopPlayAudio() {
        if (null != mView) {
            mView.stopAudio();
        }
    }

    @Override
    public void stopDownloader() {
        if (null != mView) {
            mView.stopDownloadAudio();
        }
    }

    @Override
    public AudioPlayView getAudioView() {
        return mView;
    }

    @Override
    public IDownloadListener getDownloadListener() {
        return mListener;
    }

    public AudioPlayView getmView() {
        return mView;
    }

    public void setmView(AudioPlayView mView) {
        this.mView = mView;
    }

    public IDownloadListener getmListener() {
        return mListener;
    }

    public void setmListener(IDownloadListener mListener) {
        this.mListener = mListener;
    }
}
