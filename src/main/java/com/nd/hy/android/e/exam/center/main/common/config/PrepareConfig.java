package com.nd.hy.android.e.exam.center.main.common.config;

import com.nd.hy.android.e.exam.center.main.common.type.MeasureResponseType;

import java.io.Serializable;

/**
 * What a prepare page shows and hands on: the exam, the caller's data, how it is answered and
 * where it was opened from.
 */
public class PrepareConfig implements Serializable {

    private String mExamId;
    private String mCustomData;
    private boolean mReceiverProgress;
    private MeasureResponseType mMeasureResponseType;
    private String mNoteBizCmp;
    private String mNoteBizParam;
    private String mNoteBizOtherData;
    private Source mSource;

    public String getExamId() {
        return mExamId;
    }

    public String getCustomData() {
        return mCustomData;
    }

    /**
     * Whether the exercise waits for its progress to sync (the caller's start event) before it is
     * answered.
     */
    public boolean isReceiverProgress() {
        return mReceiverProgress;
    }

    public MeasureResponseType getMeasureResponseType() {
        return mMeasureResponseType;
    }

    public String getNoteBizCmp() {
        return mNoteBizCmp;
    }

    public String getNoteBizParam() {
        return mNoteBizParam;
    }

    public String getNoteBizOtherData() {
        return mNoteBizOtherData;
    }

    public Source getSource() {
        return mSource;
    }

    public static class Builder {

        private final PrepareConfig mConfig = new PrepareConfig();

        public Builder setExamId(String examId) {
            mConfig.mExamId = examId;
            return this;
        }

        public Builder setCustomData(String customData) {
            mConfig.mCustomData = customData;
            return this;
        }

        public Builder setReceiverProgress(boolean receiverProgress) {
            mConfig.mReceiverProgress = receiverProgress;
            return this;
        }

        public Builder setMeasureResponseType(MeasureResponseType measureResponseType) {
            mConfig.mMeasureResponseType = measureResponseType;
            return this;
        }

        public Builder setNoteBizCmp(String noteBizCmp) {
            mConfig.mNoteBizCmp = noteBizCmp;
            return this;
        }

        public Builder setNoteBizParam(String noteBizParam) {
            mConfig.mNoteBizParam = noteBizParam;
            return this;
        }

        public Builder setNoteBizOtherData(String noteBizOtherData) {
            mConfig.mNoteBizOtherData = noteBizOtherData;
            return this;
        }

        public Builder setSource(Source source) {
            mConfig.mSource = source;
            return this;
        }

        public PrepareConfig build() {
            return mConfig;
        }
    }
}
