package com.nd.smartcan.accountclient;

import com.nd.smartcan.accountclient.core.AccountException;

/**
 * Result of an asynchronous login: called on the main thread with the logged-in user, the
 * cancelling of the login, or its error.
 */
public interface LoginCallback {
    void onSuccess(CurrentUser currentUser);

    void onCanceled();

    void onFailed(AccountException exception);
}
