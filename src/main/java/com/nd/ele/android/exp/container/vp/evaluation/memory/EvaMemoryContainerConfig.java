/*
 * Serializable holder for the session id of the memory evaluation screen, compact enough to travel
 * in an intent Bundle. Callers set the id on a Builder and call build, which copies it into a new
 * config. The config has no setter, so its id stays fixed after build.
 */
package com.nd.ele.android.exp.container.vp.evaluation.memory;

import com.nd.sdp.imapp.fix.Hack;

import java.io.Serializable;

public class EvaMemoryContainerConfig implements Serializable {

    private String mSessionId;

    public EvaMemoryContainerConfig() {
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

        /**
         * Can write the private field directly because Builder is nested in the config class.
         */
        private void applyConfig(EvaMemoryContainerConfig config) {
            config.mSessionId = mSessionId;
        }

        public Builder setSessionId(String sessionId) {
            this.mSessionId = sessionId;
            return this;
        }

        /**
         * Each call yields a new config; if setSessionId was never called, its id is null.
         */
        public EvaMemoryContainerConfig build() {
            EvaMemoryContainerConfig config = new EvaMemoryContainerConfig();
            applyConfig(config);
            return config;
        }
    }
}
