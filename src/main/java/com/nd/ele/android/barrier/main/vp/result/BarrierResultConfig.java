/*
 * Carries the three values the result screen needs to fetch a user's level result: barrier id,
 * session id and latest answer time. It is Serializable so that launch can put it into an intent
 * extra. Its fields are private with getters only, so they are set through the nested Builder,
 * whose build copies them into a new instance.
 */
package com.nd.ele.android.barrier.main.vp.result;

import com.nd.sdp.imapp.fix.Hack;

import java.io.Serializable;

public class BarrierResultConfig implements Serializable {

    private String mBarrierId;
    private String mSessionId;
    /**
     * Boxed Long, so it stays null when no time is set; it is passed unchanged to the presenter's
     * fetch.
     */
    private Long mUserLatestAnswerTime;

    public BarrierResultConfig() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public String getBarrierId() {
        return mBarrierId;
    }

    public String getSessionId() {
        return mSessionId;
    }

    public Long getUserLatestAnswerTime() {
        return mUserLatestAnswerTime;
    }

    @Override
    public String toString() {
        // Used by launch for its debug log line.
        return "BarrierResultConfig{" +
                "mBarrierId='" + mBarrierId + '\'' +
                ", mSessionId='" + mSessionId + '\'' +
                ", mUserLatestAnswerTime=" + mUserLatestAnswerTime +
                '}';
    }

    public static class Builder {
        private String mBarrierId;
        private String mSessionId;
        private Long mUserLatestAnswerTime;

        public Builder() {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        /**
         * Each call creates a new config, so one Builder can produce several of them, and later
         * setter calls do not alter configs already built. Values that were never set stay null.
         */
        public BarrierResultConfig build() {
            BarrierResultConfig config = new BarrierResultConfig();
            config.mBarrierId = this.mBarrierId;
            config.mSessionId = this.mSessionId;
            config.mUserLatestAnswerTime = this.mUserLatestAnswerTime;
            return config;
        }

        public Builder setBarrierId(String barrierId) {
            this.mBarrierId = barrierId;
            return this;
        }

        public Builder setSessionId(String sessionId) {
            this.mSessionId = sessionId;
            return this;
        }

        public Builder setUserLatestAnswerTime(Long userLatestAnswerTime) {
            this.mUserLatestAnswerTime = userLatestAnswerTime;
            return this;
        }
    }
}
