package com.nd.uc.authentication;

/**
 * Told when the current user's token can no longer be used.
 */
public interface OnInvalidTokenListener {
    void onInvalidToken();
}
