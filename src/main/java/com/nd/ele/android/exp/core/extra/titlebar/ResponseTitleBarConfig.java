/*
 * Serializable holder for the answer-screen title bar settings, currently just a session ID,
 * filled only through its nested Builder.
 */
package com.nd.ele.android.exp.core.extra.titlebar;

import java.io.Serializable;

/**
 * 应答页标题栏配置
 */
public class ResponseTitleBarConfig implements Serializable{

    /**
     * 会话ID
     */
    private String mSessionId;

    public String getSessionId() {
        return mSessionId;
    }

    public static class Builder{
        private String mSessionId;

        /**
         * Copies the builder's state into a config; each build call makes a fresh object.
         */
        private void applyConfig(ResponseTitleBarConfig expCoreConfig) {
            expCoreConfig.mSessionId = mSessionId;
        }

        public Builder setSessionId(String sessionId) {
            mSessionId = sessionId;
            return this;
        }

        public ResponseTitleBarConfig build() {
            ResponseTitleBarConfig config = new ResponseTitleBarConfig();
            applyConfig(config);
            return config;
        }
    }
}
