package com.nd.social.rbacsdk;

/**
 * Where the RBAC service is (the rbaccmp component's RBAC_URL).
 */
public enum RBACConfigManager {
    INSTANCE;

    private volatile String mBaseUrl = "";

    public void setConfig(String baseUrl) {
        mBaseUrl = baseUrl == null ? "" : baseUrl;
    }

    public String getBaseUrl() {
        return mBaseUrl;
    }
}
