package com.nd.android.storesdk;

/**
 * Supplies the URL that ConfigManager binds as "baseURL".
 */
public interface IStoreConfig {
    String getStoreUrl();
}
