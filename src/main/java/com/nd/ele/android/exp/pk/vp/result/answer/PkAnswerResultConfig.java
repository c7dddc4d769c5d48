package com.nd.ele.android.exp.pk.vp.result.answer;

import java.io.Serializable;

/**
 * The PK answer whose result shows.
 */
public class PkAnswerResultConfig implements Serializable {

    private String pkAnswerId;
    private String name;
    private String userLatestAnswerTime;
    private boolean firstAnswer;

    public String getPkAnswerId() {
        return pkAnswerId;
    }

    public String getName() {
        return name;
    }

    public String getUserLatestAnswerTime() {
        return userLatestAnswerTime;
    }

    public boolean isFirstAnswer() {
        return firstAnswer;
    }

    public static class Builder {

        private final PkAnswerResultConfig mConfig = new PkAnswerResultConfig();

        public Builder setPkAnswerId(String pkAnswerId) {
            mConfig.pkAnswerId = pkAnswerId;
            return this;
        }

        public Builder setName(String name) {
            mConfig.name = name;
            return this;
        }

        public Builder setUserLatestAnswerTime(String userLatestAnswerTime) {
            mConfig.userLatestAnswerTime = userLatestAnswerTime;
            return this;
        }

        public Builder setFirstAnswer(boolean firstAnswer) {
            mConfig.firstAnswer = firstAnswer;
            return this;
        }

        public PkAnswerResultConfig build() {
            return mConfig;
        }
    }
}
