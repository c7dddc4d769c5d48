package com.nd.android.social.mediaRecorder.internal;

public interface RecorderViewChangeListener {
    void onRecorderViewSizeChange(int width, int height);
}
