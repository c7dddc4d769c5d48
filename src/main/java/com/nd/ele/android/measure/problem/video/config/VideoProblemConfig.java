package com.nd.ele.android.measure.problem.video.config;

import java.io.Serializable;
import java.util.List;

/**
 * A video quiz's questions: their ids in the order they are asked, the app-private file that
 * holds them (a JSON list of questions) and the caller's custom data, handed back with the answers.
 */
public class VideoProblemConfig implements Serializable {

    private List<String> mQuestionIdList;
    private String mQuestionFilePath;
    private String mCustomData;

    public List<String> getQuestionIdList() {
        return mQuestionIdList;
    }

    public String getQuestionFilePath() {
        return mQuestionFilePath;
    }

    public String getCustomData() {
        return mCustomData;
    }

    public static class Builder {

        private final VideoProblemConfig mConfig = new VideoProblemConfig();

        public Builder setQuestionIdList(List<String> questionIdList) {
            mConfig.mQuestionIdList = questionIdList;
            return this;
        }

        public Builder setQuestionFilePath(String questionFilePath) {
            mConfig.mQuestionFilePath = questionFilePath;
            return this;
        }

        public Builder setCustomData(String customData) {
            mConfig.mCustomData = customData;
            return this;
        }

        public VideoProblemConfig build() {
            return mConfig;
        }
    }
}
