/*
 * Serializable value that carries the session id and latest answer time to the result screen
 * through an intent. Instances are made by Builder.build, which copies the builder's current
 * values into a new config; the config itself has no setters, so any value not set on the builder
 * stays null.
 */
package com.nd.ele.android.exp.ability.vp.result;

import java.io.Serializable;

public class AbilityResultConfig implements Serializable {
    private String mSessionId;
    private Long mUserLatestAnswerTime;

    public AbilityResultConfig() {
    }

    public String getSessionId() {
        return mSessionId;
    }

    public Long getUserLatestAnswerTime() {
        return mUserLatestAnswerTime;
    }

    /**
     * A builder can be reused, and each build returns a separate config holding the values set so
     * far.
     */
    public static class Builder {
        private String mSessionId;
        private Long mUserLatestAnswerTime;

        public Builder() {
        }

        private void apply(AbilityResultConfig resultConfig) {
            resultConfig.mSessionId = mSessionId;
            resultConfig.mUserLatestAnswerTime = mUserLatestAnswerTime;
        }

        public Builder setSessionId(String sessionId) {
            mSessionId = sessionId;
            return this;
        }

        public Builder setUserLatestAnswerTime(Long userLatestAnswerTime) {
            mUserLatestAnswerTime = userLatestAnswerTime;
            return this;
        }

        public AbilityResultConfig build() {
            AbilityResultConfig measureConfig = new AbilityResultConfig();
            apply(measureConfig);
            return measureConfig;
        }
    }
}
