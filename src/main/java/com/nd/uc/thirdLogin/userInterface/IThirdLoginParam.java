package com.nd.uc.thirdLogin.userInterface;

/**
 * Parameters of a third-party platform login.
 */
public interface IThirdLoginParam extends com.nd.smartcan.accountclient.thirdLogin.userInterface.IThirdLoginParam {
}
