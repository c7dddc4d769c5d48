/*
 * Holds the two service base URLs, plus an app key and an environment, that the train data layer
 * uses. newPlatform looks up the gateway host and the API host under COMPONENT_ID and the channel
 * name. When a lookup is null or empty it uses the built-in default, then assembles the object
 * through Builder. getInstance caches the first result for every later caller. Only the two URLs
 * are filled in on that path, so getAppKey and getEnvironment return null unless a caller builds
 * its own instance with Builder.
 */
package com.nd.hy.e.train.certification.data.config;

import android.text.TextUtils;

import com.nd.hy.android.frame.utils.EleConfigPropertyUtils;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.appfactory.keying.ProtocolConstant;

/**
 * 培训认证产品方平台配置
 *
 */
public class TrainCertificationPlatform {
    public static final String COMPONENT_ID = "com.nd.elearning.train";
    /**
     * Fallback used when the configured "host" entry is null or empty; DataClientModule points the
     * ClientApi adapter at this base URL.
     */
    private static final String DEFAULT_SERVER_HOST ="http://elearning-train-gateway.example";
    private static final String DEFAULT_TRAINAPI_HOST ="http://elearning-train-api.example";
    /**
     * Channel and key names are the lookup coordinates passed to
     * EleConfigPropertyUtils.getServerHost; they are not final, so changing them alters which
     * configuration entries newPlatform reads.
     */
    private static String E_TRAIN_CHANNEL_NAME = "train2";
    private static String HOST_KEY = "host";
    private static String TRAIN_API_HOST_KEY = "api_host";
    private String mAppKey;
    private String mBaseUrl;
    private String mTrainApiUrl;
    private ProtocolConstant.ENV_TYPE mEnvironment;

    private static volatile TrainCertificationPlatform sInstance;

    /**
     * Public, so callers can create instances without getInstance; a bare instance has every field
     * null, because only Builder.apply assigns them.
     */
    public TrainCertificationPlatform() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Builds a fresh platform on every call without touching sInstance; getInstance calls it only
     * once, inside its lock.
     */
    public static TrainCertificationPlatform newPlatform() {
            String serverHost = EleConfigPropertyUtils.getServerHost(COMPONENT_ID, E_TRAIN_CHANNEL_NAME, HOST_KEY);
            // TextUtils.isEmpty is true for both null and "", so a missing entry and a blank entry
            // both fall back to the default.
            if (TextUtils.isEmpty(serverHost)) {
                serverHost = DEFAULT_SERVER_HOST;
            }
        String trainApiHost=EleConfigPropertyUtils.getServerHost(COMPONENT_ID, E_TRAIN_CHANNEL_NAME, TRAIN_API_HOST_KEY);
        if (TextUtils.isEmpty(trainApiHost)){
            trainApiHost=DEFAULT_TRAINAPI_HOST;
        }
        // App key and environment are never set here, so the resulting platform reports null for
        // both.
        TrainCertificationPlatform curPlatform = new Builder()
                .setBaseUrl(serverHost)
                .setTrainApiUrl(trainApiHost)
                .build();
        return curPlatform;
    }

    /**
     * Double-checked lazy singleton: the first caller builds the platform and later callers share
     * it, so config changes after that point are not seen. sInstance is volatile, and the inner
     * null check under the class lock is what stops two threads both building it.
     */
    public static TrainCertificationPlatform getInstance() {
        if (sInstance == null) {
            synchronized (TrainCertificationPlatform.class) {
                if (sInstance == null) {
                    sInstance = newPlatform();
                }
            }
        }

        return sInstance;
    }

    public String getAppKey() {
        return mAppKey;
    }

    public String getBaseUrl() {
        return mBaseUrl;
    }

    public String getTrainApiUrl() {
        return mTrainApiUrl;
    }

    public ProtocolConstant.ENV_TYPE getEnvironment() {
        return mEnvironment;
    }

    public static class Builder {
        private String mAppKey;
        private String mBaseUrl;
        private String mTrainApiUrl;
        private ProtocolConstant.ENV_TYPE mEnvironment;

        public Builder() {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        public Builder setAppKey(String appKey) {
            this.mAppKey = appKey;
            return this;
        }
        public Builder setBaseUrl(String baseUrl) {
            this.mBaseUrl = baseUrl;
            return this;
        }
        public Builder setTrainApiUrl(String trainApiUrl) {
            this.mTrainApiUrl = trainApiUrl;
            return this;
        }

        public Builder setEnvironment(ProtocolConstant.ENV_TYPE environment) {
            this.mEnvironment = environment;
            return this;
        }

        /**
         * Copies every builder field onto the new instance, including unset ones, which arrive as
         * null; build calls it right after construction, so the object is fully populated before
         * it is returned.
         */
        private void apply(TrainCertificationPlatform platform) {
            platform.mAppKey = mAppKey;
            platform.mBaseUrl = mBaseUrl;
            platform.mTrainApiUrl=mTrainApiUrl;
            platform.mEnvironment = mEnvironment;
        }

        public TrainCertificationPlatform build() {
            TrainCertificationPlatform platform = new TrainCertificationPlatform();
            apply(platform);
            return platform;
        }
    }

    @Override
    public String toString() {
        // The environment is not part of this text.
        return "{" + "mAppKey:" + mAppKey
                + ", mBaseUrl:" + mBaseUrl
                + ", mTrainApiUrl:" + mTrainApiUrl
                + "}";
    }
}
