package com.nd.smartcan.accountclient;

import com.nd.smartcan.accountclient.core.AccountException;

/**
 * Result of an asynchronous login: called on the main thread with the logged-in user or the error.
 */
public interface LoginCallback {
    void onSuccess(CurrentUser currentUser);

    void onFailed(AccountException exception);
}
