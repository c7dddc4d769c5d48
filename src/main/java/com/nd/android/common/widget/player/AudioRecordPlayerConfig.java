package com.nd.android.common.widget.player;

/**
 * How AudioRecordPlayer plays a voice: who is told how it goes.
 */
public class AudioRecordPlayerConfig {
    private final PlayerCallBack mCallback;

    private AudioRecordPlayerConfig(Builder builder) {
        mCallback = builder.mCallback;
    }

    public PlayerCallBack getAudioRecordPlayerCallback() {
        return mCallback;
    }

    public static class Builder {
        private PlayerCallBack mCallback;

        public Builder setAudioRecordPlayerCallback(PlayerCallBack callback) {
            mCallback = callback;
            return this;
        }

        public AudioRecordPlayerConfig build() {
            return new AudioRecordPlayerConfig(this);
        }
    }
}
