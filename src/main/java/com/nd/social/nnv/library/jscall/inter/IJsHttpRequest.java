package com.nd.social.nnv.library.jscall.inter;

/**
 * What the web pages ask of the app through the "JsHttpRequest" script interface: the user, the
 * server requests, the content service's pictures, the guest mode.
 */
public interface IJsHttpRequest {
    void getCurrentUser(String sSuccessCallback, String sFailedCallback);

    long getCurrentUid();

    void execute(String param, String sSuccessCallback, String sFailedCallback);

    String getImgUrl(String dentryId, int size);

    String getImgUrls(String json);

    boolean isGuest();

    String getGuestUserInfoUrl();
}
