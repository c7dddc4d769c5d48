package com.nd.ele.android.exp.wq.result;

import java.io.Serializable;

/**
 * The exam session whose result shows after answering wrong questions again: its answer time, paper, and whether the dialog covers the page.
 */
public class WqResultConfig implements Serializable {

    private String userExamSessionId;
    private String userLatestAnswerTime;
    private String paperId;
    private boolean fullScreen;
    private int responseType;

    public String getUserExamSessionId() {
        return userExamSessionId;
    }

    public String getUserLatestAnswerTime() {
        return userLatestAnswerTime;
    }

    public String getPaperId() {
        return paperId;
    }

    public boolean isFullScreen() {
        return fullScreen;
    }

    public int getResponseType() {
        return responseType;
    }

    public static class Builder {

        private final WqResultConfig mConfig = new WqResultConfig();

        public Builder setUserExamSessionId(String userExamSessionId) {
            mConfig.userExamSessionId = userExamSessionId;
            return this;
        }

        public Builder setUserLatestAnswerTime(String userLatestAnswerTime) {
            mConfig.userLatestAnswerTime = userLatestAnswerTime;
            return this;
        }

        public Builder setPaperId(String paperId) {
            mConfig.paperId = paperId;
            return this;
        }

        public Builder setFullScreen(boolean fullScreen) {
            mConfig.fullScreen = fullScreen;
            return this;
        }

        public Builder setResponseType(int responseType) {
            mConfig.responseType = responseType;
            return this;
        }

        public WqResultConfig build() {
            return mConfig;
        }
    }
}
