package com.nd.social.commonsdk;

public enum ShortUrlConfigManager {
    INSTANCE;

    private IShortUrlConfig mStoreConfig;

    public IShortUrlConfig getStoreConfig() {
        return mStoreConfig;
    }

    public void setStoreConfig(IShortUrlConfig storeConfig) {
        mStoreConfig = storeConfig;
    }
}
