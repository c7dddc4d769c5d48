package com.nd.ele.android.exp.wq.response;

import java.io.Serializable;

/**
 * The exam session answered again from the wrong-question book, and how (0 wrong redo, 1 similar).
 */
public class WqResponseContainerConfig implements Serializable {

    private String sessionId;
    private int responseType;

    public String getSessionId() {
        return sessionId;
    }

    public int getResponseType() {
        return responseType;
    }

    public static class Builder {

        private final WqResponseContainerConfig mConfig = new WqResponseContainerConfig();

        public Builder setSessionId(String sessionId) {
            mConfig.sessionId = sessionId;
            return this;
        }

        public Builder setResponseType(int responseType) {
            mConfig.responseType = responseType;
            return this;
        }

        public WqResponseContainerConfig build() {
            return mConfig;
        }
    }
}
