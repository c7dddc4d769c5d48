package com.nd.ele.android.exp.pk.vp.container.response;

import java.io.Serializable;

/**
 * The PK answered: its id and name, the rival challenged, whether it is the first answer.
 */
public class PkContainerConfig implements Serializable {

    private String pkId;
    private String name;
    private long rivalId;
    private boolean firstAnswer;
    private boolean pkChallenge;

    public String getPkId() {
        return pkId;
    }

    public String getName() {
        return name;
    }

    public long getRivalId() {
        return rivalId;
    }

    public boolean isFirstAnswer() {
        return firstAnswer;
    }

    public boolean isPkChallenge() {
        return pkChallenge;
    }

    public static class Builder {

        private final PkContainerConfig mConfig = new PkContainerConfig();

        public Builder setPkId(String pkId) {
            mConfig.pkId = pkId;
            return this;
        }

        public Builder setName(String name) {
            mConfig.name = name;
            return this;
        }

        public Builder setRivalId(long rivalId) {
            mConfig.rivalId = rivalId;
            return this;
        }

        public Builder setFirstAnswer(boolean firstAnswer) {
            mConfig.firstAnswer = firstAnswer;
            return this;
        }

        public Builder setPkChallenge(boolean pkChallenge) {
            mConfig.pkChallenge = pkChallenge;
            return this;
        }

        public PkContainerConfig build() {
            return mConfig;
        }
    }
}
