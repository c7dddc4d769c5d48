package com.nd.uc.authentication;

import com.nd.smartcan.core.restful.ResourceException;

/**
 * Result of an asynchronous login of the authentication layer.
 */
public interface LoginCallback {
    void onSuccess(CurrentUser currentUser);

    void onFailed(ResourceException exception);
}
