package com.nd.sdp.im.editwidget.tilePlatter.tileView;

/**
 * A tile view that shows its audio playing.
 */
public interface IAudioView {
    void onPlayStart();

    void onPlayStop();

    void onPlayPause();

    void onPlayCompleted();
}
