package com.nd.sdp.uc.auth;

import com.nd.smartcan.accountclient.LoginCallback;
import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.core.restful.ResourceException;
import com.nd.uc.authentication.CurrentUser;

/**
 * Hands a login result of the SDP authentication on to the account client's callback.
 */
class ALoginCallback implements com.nd.uc.authentication.LoginCallback {
    private final LoginCallback callback;

    ALoginCallback(LoginCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onSuccess(CurrentUser currentUser) {
        if (callback != null) {
            callback.onSuccess(UCManager.getInstance().getCurrentUser());
        }
    }

    @Override
    public void onFailed(ResourceException exception) {
        if (callback != null) {
            callback.onFailed(AuthUtil.convertAccountException(exception));
        }
    }
}
