/*
 * Serializable value that carries a session id into the answer-analysis container, through both
 * intent extras and fragment arguments. Instances come from the nested Builder, which copies its
 * session id into a new config on each build call.
 */
package com.nd.ele.android.exp.container.vp.exercise.refer;

import com.nd.sdp.imapp.fix.Hack;

import java.io.Serializable;

/**
 * 答案解析容器配置
 */
public class ExCourseReferContainerConfig implements Serializable {
    private String mSessionId;

    public ExCourseReferContainerConfig() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public String getSessionId() {
        return mSessionId;
    }

    public static class Builder {

        private String mSessionId;

        public Builder() {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        private void applyConfig(ExCourseReferContainerConfig expCoreConfig) {
            // Nested classes may write the outer class's private field; this is the only place a
            // config's session id is set.
            expCoreConfig.mSessionId = this.mSessionId;
        }

        public Builder setSessionId(String sessionId) {
            mSessionId = sessionId;
            return this;
        }

        /**
         * Each call returns a new config, so later setSessionId calls do not change configs
         * already built.
         */
        public ExCourseReferContainerConfig build() {
            ExCourseReferContainerConfig config = new ExCourseReferContainerConfig();
            applyConfig(config);
            return config;
        }
    }
}
