package com.nd.smartcan.accountclient.thirdLogin.userInterface;

/**
 * Parameters of a third-party platform login (app key, secret, platform type, ...).
 */
public interface IThirdLoginParam {
    String getAppKey();

    String getAppSecret();

    String getExtraInfo();

    String getPlatformType();

    String getRedirectURL();

    String getScope();

    void setAppKey(String strAppKey);

    void setAppSecret(String strAppSecret);

    void setExtraInfo(String strExtraInfo);

    void setRedirectURL(String strRedirectURL);

    void setScope(String strScope);

    void setThirdPlatFormType(String strThirdPlatFormType);
}
