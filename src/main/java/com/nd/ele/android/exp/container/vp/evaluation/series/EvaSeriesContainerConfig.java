/*
 * Serializable holder of the session id for the series container, so it can travel in intent
 * extras and fragment arguments. Instances come from the nested Builder, because the config itself
 * has no setter.
 */
package com.nd.ele.android.exp.container.vp.evaluation.series;

import com.nd.sdp.imapp.fix.Hack;

import java.io.Serializable;

public class EvaSeriesContainerConfig implements Serializable {
    private String mSessionId;

    public EvaSeriesContainerConfig() {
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
         * Copies each builder field onto the config. The outer class's private field is reachable
         * because Builder is nested.
         */
        private void applyConfig(EvaSeriesContainerConfig config){
            config.mSessionId = this.mSessionId;
        }

        public Builder setSessionId(String sessionId) {
            mSessionId = sessionId;
            return this;
        }

        /**
         * Each call makes a new config, so one builder can produce several independent configs. A
         * session id that was never set stays null.
         */
        public EvaSeriesContainerConfig build() {
            EvaSeriesContainerConfig config = new EvaSeriesContainerConfig();
            this.applyConfig(config);
            return config;
        }
    }

}
