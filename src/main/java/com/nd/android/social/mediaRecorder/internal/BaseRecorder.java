package com.nd.android.social.mediaRecorder.internal;

import android.view.View;

/**
 * A recorder preview view (SurfaceView or TextureView) and the command object that drives it.
 */
public interface BaseRecorder {
    View getView();

    RecorderCommand getRecorderCommand();

    void setMediaRecorderListener(MediaRecordListener listener);

    void setRecorderViewChangeListener(RecorderViewChangeListener listener);
}
