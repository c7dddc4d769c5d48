package com.nd.hy.android.ele.exam.media.helper;

import com.nd.smartcan.appfactory.keying.ProtocolConstant;

/**
 * The environment the exam's media (the videos and audios of its questions) are played in.
 */
public class ExamMediaPlatform {

    private ProtocolConstant.ENV_TYPE mEnvironment;

    public static class Builder {
        private final ExamMediaPlatform mPlatform = new ExamMediaPlatform();

        public Builder setEnvironment(ProtocolConstant.ENV_TYPE environment) {
            mPlatform.mEnvironment = environment;
            return this;
        }

        public ExamMediaPlatform build() {
            return mPlatform;
        }
    }
}
