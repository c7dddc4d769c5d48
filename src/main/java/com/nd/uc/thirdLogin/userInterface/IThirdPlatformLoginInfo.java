package com.nd.uc.thirdLogin.userInterface;

/**
 * What a third-party platform returns after its login.
 */
public interface IThirdPlatformLoginInfo extends com.nd.smartcan.accountclient.thirdLogin.userInterface.IThirdPlatformLoginInfo {
}
