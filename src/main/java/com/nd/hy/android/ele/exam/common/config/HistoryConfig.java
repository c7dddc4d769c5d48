package com.nd.hy.android.ele.exam.common.config;

import com.nd.hy.android.e.exam.center.main.common.type.MeasureResponseType;
import com.nd.hy.android.ele.exam.data.model.body.WrongQuestionBody;

import java.io.Serializable;

/**
 * What the history page of an exam shows and hands on: the exam, the caller's data and result
 * page, how the exam is answered, the note's business and the wrong questions' source.
 */
public class HistoryConfig implements Serializable {

    private String mExamId;
    private String mCustomData;
    private String mResultPageCmp;
    private MeasureResponseType mMeasureResponseType;
    private String mNoteBizCmp;
    private String mNoteBizParam;
    private String mNoteBizOtherData;
    private WrongQuestionBody.Source mSource;

    public String getExamId() {
        return mExamId;
    }

    public String getCustomData() {
        return mCustomData;
    }

    public String getResultPageCmp() {
        return mResultPageCmp;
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

    public WrongQuestionBody.Source getSource() {
        return mSource;
    }

    public static class Builder {
        private final HistoryConfig mConfig = new HistoryConfig();

        public Builder setExamId(String examId) {
            mConfig.mExamId = examId;
            return this;
        }

        public Builder setCustomData(String customData) {
            mConfig.mCustomData = customData;
            return this;
        }

        public Builder setResultPageCmp(String resultPageCmp) {
            mConfig.mResultPageCmp = resultPageCmp;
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

        public Builder setSource(WrongQuestionBody.Source source) {
            mConfig.mSource = source;
            return this;
        }

        public HistoryConfig build() {
            return mConfig;
        }
    }
}
