package com.nd.android.social.mediaRecorder.internal;

import android.os.Bundle;

import com.nd.android.social.mediaRecorder.bean.VideoInfo;

/**
 * The commands a recorder screen gives its recorder core.
 */
public interface RecorderCommand {
    boolean startCameraPreview();

    void startRecordMedia();

    void stopRecordMedia(Boolean isBacktoDesktop);

    void onRestoreInstanceState(Bundle savedInstanceState);

    void onSaveInstanceState(Bundle outState);

    void setVideoInfo(VideoInfo videoInfo);

    void setMediaRecordListener(MediaRecordListener mediaRecordListener);

    boolean isFontCamera();

    void release();

    boolean isRecording();

    boolean isRecorded();

    int getRecordDuration();

    String getVideoFilePath();

    void setRecorderOption(RecorderOption recorderOption);

    boolean switchCamera();

    /** 0 -- none, 1 -- preview, 2 -- recording, 3 -- recorded, 4 -- stop */
    int getRecordStatus();

    String getFlashMode();

    void setFlashMode(String flashMode);

    void setFlashModeEnable(boolean enable);
}
