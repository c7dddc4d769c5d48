package com.nd.android.common.widget.recorder.library;

/**
 * A press-to-talk recording's rules: its shortest and longest time, how often the volume is told,
 * where each recording goes, and who hears how it goes.
 */
public class AudioRecordConfig {
    private final long mMaxRecordTime;
    private final long mMinRecordTime;
    private final long mVolumeChangeDuration;
    private final IFileNameGenerator mPathGenerator;
    private final IAudioRecordCallback mCallback;

    private AudioRecordConfig(Builder builder) {
        mMaxRecordTime = builder.mMaxRecordTime;
        mMinRecordTime = builder.mMinRecordTime;
        mVolumeChangeDuration = builder.mVolumeChangeDuration;
        mPathGenerator = builder.mPathGenerator;
        mCallback = builder.mCallback;
    }

    public long getMaxRecordTime() {
        return mMaxRecordTime;
    }

    public long getMinRecordTime() {
        return mMinRecordTime;
    }

    public long getVolumeChangeDuration() {
        return mVolumeChangeDuration;
    }

    public IFileNameGenerator getRecordPathGenerator() {
        return mPathGenerator;
    }

    public IAudioRecordCallback getCallback() {
        return mCallback;
    }

    public static class Builder {
        private long mMaxRecordTime = 60 * 1000;
        private long mMinRecordTime = 1000;
        private long mVolumeChangeDuration = 300;
        private IFileNameGenerator mPathGenerator;
        private IAudioRecordCallback mCallback;

        public Builder setMaxRecordTime(long maxRecordTime) {
            mMaxRecordTime = maxRecordTime;
            return this;
        }

        public Builder setMinRecordTime(long minRecordTime) {
            mMinRecordTime = minRecordTime;
            return this;
        }

        public Builder setRecrodPathGenerator(IFileNameGenerator generator) {
            mPathGenerator = generator;
            return this;
        }

        public Builder setVolumeChangeDuration(long duration) {
            mVolumeChangeDuration = duration;
            return this;
        }

        public Builder setCallback(IAudioRecordCallback callback) {
            mCallback = callback;
            return this;
        }

        public AudioRecordConfig build() {
            return new AudioRecordConfig(this);
        }
    }
}
