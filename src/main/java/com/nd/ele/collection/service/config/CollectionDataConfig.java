package com.nd.ele.collection.service.config;

/**
 * The collection server's address, set by the component at its start.
 */
public class CollectionDataConfig {

    private static CollectionDataConfig sInstance;

    private final String mBaseUrl;

    private CollectionDataConfig(Builder builder) {
        mBaseUrl = builder.mBaseUrl;
    }

    public static void setInstance(CollectionDataConfig config) {
        sInstance = config;
    }

    public static CollectionDataConfig getInstance() {
        return sInstance;
    }

    public String getBaseUrl() {
        return mBaseUrl;
    }

    public static class Builder {
        private String mBaseUrl;

        public Builder setBaseUrl(String baseUrl) {
            mBaseUrl = baseUrl;
            return this;
        }

        public CollectionDataConfig build() {
            return new CollectionDataConfig(this);
        }
    }
}
