package com.nd.uc.thirdLogin.userInterface;

/**
 * Outcome of a third-party platform login.
 */
public interface IThirdPlatformLoginListener {
    void onSuccess(IThirdPlatformLoginInfo loginInfo, int flag, IThirdLoginParam loginParam);

    void onFail(int errorCode, int flag, IThirdLoginParam loginParam);

    void onCancel(int flag, IThirdLoginParam loginParam);
}
