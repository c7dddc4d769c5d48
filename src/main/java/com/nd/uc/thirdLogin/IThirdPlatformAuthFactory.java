package com.nd.uc.thirdLogin;

/**
 * A third-party platform (qq, weixin, ...) that can log a user in: its name, the logo and the
 * text of its button.
 */
public interface IThirdPlatformAuthFactory {
    String getPlatform();

    int getLogoId();

    int getTextId();
}
