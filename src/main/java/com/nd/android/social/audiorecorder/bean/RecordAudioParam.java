/*
 * Optional settings for AudioAction.openRecordAudio; there a max duration of zero or less, or an
 * empty save path, is skipped so the dialog keeps its own values.
 */
package com.nd.android.social.audiorecorder.bean;

public class RecordAudioParam {

    private int mMaxAudioDuration;
    private String mSavePath;

    public int getMaxAudioDuration() {
        return mMaxAudioDuration;
    }

    public void setMaxAudioDuration(int maxAudioDuration) {
        mMaxAudioDuration = maxAudioDuration;
    }

    public String getSavePath() {
        return mSavePath;
    }

    public void setSavePath(String savePath) {
        mSavePath = savePath;
    }
}
