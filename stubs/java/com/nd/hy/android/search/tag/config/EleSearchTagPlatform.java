// Stand-in for the e-learning search-tag SDK's platform settings (com.nd.hy.android.search.tag),
// which no registry serves: the environment the training and exam-center components hand it.
package com.nd.hy.android.search.tag.config;

import com.nd.smartcan.appfactory.keying.ProtocolConstant;

public class EleSearchTagPlatform {

    private ProtocolConstant.ENV_TYPE mEnvironment;

    public ProtocolConstant.ENV_TYPE getEnvironment() {
        return mEnvironment;
    }

    public static class Builder {
        private ProtocolConstant.ENV_TYPE mEnvironment;

        public Builder setEnvironment(ProtocolConstant.ENV_TYPE environment) {
            mEnvironment = environment;
            return this;
        }

        public EleSearchTagPlatform build() {
            EleSearchTagPlatform platform = new EleSearchTagPlatform();
            platform.mEnvironment = mEnvironment;
            return platform;
        }
    }
}
