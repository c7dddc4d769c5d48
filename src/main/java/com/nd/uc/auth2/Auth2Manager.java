package com.nd.uc.auth2;

/**
 * Settings of the captcha service (auth2): the app id and the base address the captcha pages use.
 */
public final class Auth2Manager {
    private static final Auth2Manager INSTANCE = new Auth2Manager();

    private String appId;
    private String baseUrl;

    private Auth2Manager() {
    }

    public static Auth2Manager getInstance() {
        return INSTANCE;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getAppId() {
        return appId;
    }

    public void setBaseUrl(String baseUrl) {
        this.baseUrl = baseUrl;
    }

    public String getBaseUrl() {
        return baseUrl;
    }
}
