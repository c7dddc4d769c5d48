package com.nd.android.common.widget.recorder.library.player;

import android.content.Context;

/**
 * What AudioRecordPlayer plays (a recording's file) and who hears how it goes.
 */
public class AudioRecordPlayerConfig {
    private final Context mContext;
    private final SensorPlayerCallback mCallback;
    private final String mFilePath;

    private AudioRecordPlayerConfig(Builder builder) {
        mContext = builder.mContext;
        mCallback = builder.mCallback;
        mFilePath = builder.mFilePath;
    }

    public Context getContext() {
        return mContext;
    }

    public SensorPlayerCallback getAudioRecordPlayerCallback() {
        return mCallback;
    }

    public String getFilePath() {
        return mFilePath;
    }

    public static class Builder {
        private final Context mContext;
        private SensorPlayerCallback mCallback;
        private String mFilePath;

        public Builder(Context context) {
            mContext = context;
        }

        public Builder setAudioRecordPlayerCallback(SensorPlayerCallback callback) {
            mCallback = callback;
            return this;
        }

        public Builder setFilePath(String filePath) {
            mFilePath = filePath;
            return this;
        }

        public AudioRecordPlayerConfig build() {
            return new AudioRecordPlayerConfig(this);
        }
    }
}
