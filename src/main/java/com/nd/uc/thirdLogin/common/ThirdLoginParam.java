package com.nd.uc.thirdLogin.common;

import com.nd.uc.thirdLogin.userInterface.IThirdLoginParam;

/**
 * Parameters of a third-party platform login, built with {@link LoginParamBuilder}.
 */
public final class ThirdLoginParam implements IThirdLoginParam {
    private String appKey;
    private String appSecret;
    private String extraInfo;
    private String platformType;
    private String redirectURL;
    private String scope;

    private ThirdLoginParam(LoginParamBuilder builder) {
        platformType = builder.platformType;
        extraInfo = builder.extraInfo;
    }

    @Override
    public String getAppKey() {
        return appKey;
    }

    @Override
    public String getAppSecret() {
        return appSecret;
    }

    @Override
    public String getExtraInfo() {
        return extraInfo;
    }

    @Override
    public String getPlatformType() {
        return platformType;
    }

    @Override
    public String getRedirectURL() {
        return redirectURL;
    }

    @Override
    public String getScope() {
        return scope;
    }

    @Override
    public void setAppKey(String strAppKey) {
        appKey = strAppKey;
    }

    @Override
    public void setAppSecret(String strAppSecret) {
        appSecret = strAppSecret;
    }

    @Override
    public void setExtraInfo(String strExtraInfo) {
        extraInfo = strExtraInfo;
    }

    @Override
    public void setRedirectURL(String strRedirectURL) {
        redirectURL = strRedirectURL;
    }

    @Override
    public void setScope(String strScope) {
        scope = strScope;
    }

    @Override
    public void setThirdPlatFormType(String strThirdPlatFormType) {
        platformType = strThirdPlatFormType;
    }

    public static final class LoginParamBuilder {
        private String platformType;
        private String extraInfo;

        public LoginParamBuilder setPlatFormType(String platformType) {
            this.platformType = platformType;
            return this;
        }

        public LoginParamBuilder setExtraInfo(String extraInfo) {
            this.extraInfo = extraInfo;
            return this;
        }

        public ThirdLoginParam build() {
            return new ThirdLoginParam(this);
        }
    }
}
