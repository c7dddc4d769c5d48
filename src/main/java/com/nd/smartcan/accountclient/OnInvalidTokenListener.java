package com.nd.smartcan.accountclient;

/**
 * Told when the current user's token can no longer be used (the user has to log in again).
 */
public interface OnInvalidTokenListener {
    void onInvalidToken();
}
