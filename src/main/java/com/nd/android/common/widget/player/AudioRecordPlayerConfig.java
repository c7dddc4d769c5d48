package com.nd.android.common.widget.player;

/**
 * The options of one playback of {@link AudioRecordPlayer}.
 */
public class AudioRecordPlayerConfig {
    private final PlayerCallBack mCallBack;

    private AudioRecordPlayerConfig(Builder builder) {
        mCallBack = builder.mCallBack;
    }

    public PlayerCallBack getAudioRecordPlayerCallback() {
        return mCallBack;
    }

    public static class Builder {
        private PlayerCallBack mCallBack;

        public Builder setAudioRecordPlayerCallback(PlayerCallBack callBack) {
            mCallBack = callBack;
            return this;
        }

        public AudioRecordPlayerConfig build() {
            return new AudioRecordPlayerConfig(this);
        }
    }
}
