package com.nd.hy.android.e.exam.center.main.common.config;

import com.nd.hy.android.e.exam.center.main.common.type.MeasureResponseType;

import java.io.Serializable;

/**
 * What a result page shows and hands on: the exam and session, the caller's data, how it is
 * answered again, whether it was opened from the history, and where the exam was opened from.
 */
public class ResultConfig implements Serializable {

    private String mExamId;
    private String mSessionId;
    private String mCustomData;
    private MeasureResponseType mMeasureResponseType;
    private boolean mFromHistory;
    private String mNoteBizCmp;
    private String mNoteBizParam;
    private String mNoteBizOtherData;
    private Source mSource;

    public String getExamId() {
        return mExamId;
    }

    public String getSessionId() {
        return mSessionId;
    }

    public String getCustomData() {
        return mCustomData;
    }

    public MeasureResponseType getMeasureResponseType() {
        return mMeasureResponseType;
    }

    public boolean isFromHistory() {
        return mFromHistory;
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

        private final ResultConfig mConfig = new ResultConfig();

        public Builder setExamId(String examId) {
            mConfig.mExamId = examId;
            return this;
        }

        public Builder setSessionId(String sessionId) {
            mConfig.mSessionId = sessionId;
            return this;
        }

        public Builder setCustomData(String customData) {
            mConfig.mCustomData = customData;
            return this;
        }

        public Builder setMeasureResponseType(MeasureResponseType measureResponseType) {
            mConfig.mMeasureResponseType = measureResponseType;
            return this;
        }

        public Builder setFromHistory(boolean fromHistory) {
            mConfig.mFromHistory = fromHistory;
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

        public ResultConfig build() {
            return mConfig;
        }
    }
}
