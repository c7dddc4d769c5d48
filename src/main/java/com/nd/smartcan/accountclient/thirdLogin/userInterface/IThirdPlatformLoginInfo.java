package com.nd.smartcan.accountclient.thirdLogin.userInterface;

/**
 * What a third-party platform returns after its login: its user id and tokens.
 */
public interface IThirdPlatformLoginInfo {
    String getAccessToken();

    long getInvalidTime();

    String getRefreshToken();

    String getUserID();
}
