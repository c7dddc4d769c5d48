package com.nd.android.social.mediaRecorder.internal;

/**
 * What a recorder reports to its screen.
 */
public interface MediaRecordListener {
    /** The preview surface exists, so the preview can start. */
    void onPrepared();

    void onStart(String filePath);

    /** duration in seconds since the start. */
    void onRecordingUpdate(String filePath, int duration);

    void onStop(String filePath, boolean isFailed, Boolean isBacktoDesktop);

    void onError(String filePath, String what, String extra);
}
